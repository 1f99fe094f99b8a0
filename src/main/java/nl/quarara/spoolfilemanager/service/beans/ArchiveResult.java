package nl.quarara.spoolfilemanager.service.beans;

/**
 * Answer of the archive web service: ok, and a message when it failed.
 */
public class ArchiveResult {
	/**
	 * False until set, so a result nobody filled in reads as failed.
	 */
	private boolean ok;
	private String message;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
