/*
 * Builds a settings form out of field groups (application, output queue, margins, an optional
 * monitor folder, mail, Office download and OnBase) and binds each input to an ApplicationSettings
 * store. Each input is filled from the store by its name when created and writes its value back on
 * every change, so the store stays current without a separate save step. Two controls drive
 * others: the application choice shows either the libraries or the operation area, and the
 * automail box shows the mail server and port. The monitor group appears only with the PLS module
 * licence, and its folder is checked against the file system on change and in validate().
 */
package nl.quarara.spoolfilemanager.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import nl.quarara.esp.event.EventListener;
import nl.quarara.esp.servlet.ESPSessionContext;
import nl.quarara.esp.uiobjects.CheckBox;
import nl.quarara.esp.uiobjects.ComboBox;
import nl.quarara.esp.uiobjects.Field;
import nl.quarara.esp.uiobjects.FieldGroup;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.InputComponent;
import nl.quarara.esp.uiobjects.Message;
import nl.quarara.esp.uiobjects.NumberField;
import nl.quarara.esp.uiobjects.Panel;
import nl.quarara.esp.uiobjects.Screen;
import nl.quarara.esp.uiobjects.UIObject;
import nl.quarara.esp.uiobjects.UserErrorMessage;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.SfmDBConfig;
import nl.quarara.spoolfilemanager.helpers.SpoolfileManagerLicenseHelper;
import nl.quarara.spoolfilemanager.util.ApplicationSettings;

public class ApplicationSettingsPanel extends Panel {

	private static final long serialVersionUID = 5454670786488269048L;

	/**
	 * Read once per input while the form is built, then written on each change.
	 */
	private ApplicationSettings applicationSettings;

	private ComboBox application;
	private Field programLibrary;
	private Field dataLibrary;
	private Field operationArea;
	private Field queueLibrary;
	private Field queueName;
	private Field folder;
	private NumberField leftMargin;
	private NumberField topMargin;
	private NumberField fontSize;
	private Field monitorFolder;
	private Field monitorInterval;
	private CheckBox automail;
	private Field mailserver;
	private Field mailport;
	private CheckBox officeSaveOptions;
	public CheckBox onBaseCoupling;

	/**
	 * Adapts a plain map as the settings store. Reads return the string form of any stored object,
	 * with null staying null, and writes store the raw string, so a map seeded with the Integer 25
	 * reads back "25".
	 */
	@SuppressWarnings("rawtypes")
	public ApplicationSettingsPanel(final Map settings) throws Exception {
		this("SpoolfileManager", new ApplicationSettings() {
			private static final long serialVersionUID = -7630892858850759557L;

			@Override
			public String getValue(String key) {
				Object value = settings.get(key);
				return value == null? null: String.valueOf(value);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void setValue(String key, String value) {
				settings.put(key, value);
			}
		});
	}

	/**
	 * A null or blank header label adds no header. Without the PLS licence the monitor group is
	 * not built, leaving monitorFolder and monitorInterval null, which validateMonitorFolder
	 * checks for.
	 */
	public ApplicationSettingsPanel(String headerLabel, ApplicationSettings applicationSettings) throws Exception {
		super();
		this.applicationSettings = applicationSettings;

		if (headerLabel != null && headerLabel.trim().length() > 0)
			addUIObject(new Header(headerLabel, "screen_name"));

		addUIObject(createApplicationFieldGroup());
		addUIObject(createQueFieldGroep());	
		addUIObject(createMarginFieldGroup());
		if(SpoolfileManagerLicenseHelper.moduleLicensePresent("PLS"))
			addUIObject(createMonitorFieldGroup());
		addUIObject(createMailfieldGroup());
		addUIObject(createOfficeDownloadOptions());
		addUIObject(createOnBaseGroup());
	}

	private UIObject createOfficeDownloadOptions() {
		FieldGroup officeDownloadGroup = new FieldGroup("officedownload");
		officeSaveOptions = new CheckBox("officedownloadoptions");
		// The name is the settings key: initialize looks the value up by getName(), so it has to
		// be set before that call.
		officeSaveOptions.setName("officedownloadoptions");
		officeDownloadGroup.add(officeSaveOptions);
		initialize(officeSaveOptions);
		return officeDownloadGroup;
	}

	private FieldGroup createMailfieldGroup() throws Exception {
		FieldGroup mailFieldGroup = new FieldGroup("mail");
		automail = new CheckBox("automail", true);
		automail.setName("automail");
		mailFieldGroup.add(automail);
		initialize(automail);

		mailserver = new Field("mailserver");
		mailserver.setName("mailserver");
		// Inside the suite, the server and port are built but never added or bound. They are still
		// created, because configurateMailFields toggles them in every case.
		if(!Constants.inSuite()) {
			mailFieldGroup.add(mailserver);
			initialize(mailserver);
		}

		mailport = new Field("mailport", "number");
		mailport.setName("mailport");
		mailport.setLength(5);
		mailport.setMaxLength(5);
		// The default 25 stays only when the store holds no non-blank mailport, since initialize
		// overwrites only with non-blank values; inside the suite it is never overwritten.
		mailport.setValue("25");
		if(!Constants.inSuite()) {
			mailFieldGroup.add(mailport);
			initialize(mailport);
		}

		// Applied once at build time to match the loaded automail state, then again on each
		// change.
		configurateMailFields();
		automail.addOnChangeListener(new EventListener() {
			private static final long serialVersionUID = 1L;
			public void event(UIObject object, String type) throws Exception {
				configurateMailFields();
			}
		});	

		return mailFieldGroup;
	}

	private FieldGroup createOnBaseGroup() throws Exception {
		FieldGroup onBaseFieldGroup = new FieldGroup("onbase");
		onBaseCoupling = new CheckBox("onbasecoupling", false);
		onBaseCoupling.setName("onbasecoupling");
		onBaseFieldGroup.add(onBaseCoupling);
		initialize(onBaseCoupling);
		
		return onBaseFieldGroup;
	}
	
	private FieldGroup createMonitorFieldGroup() {
		FieldGroup monitorFieldGroup = new FieldGroup("externaldelivery");
		monitorFolder = new Field("monitorfolder");
		monitorFolder.setName("monitorfolder");
		monitorFolder.setLength(50);
		monitorFolder.setMandatory(false);
		monitorFieldGroup.add(monitorFolder);
		initialize(monitorFolder);
		monitorFolder.addOnChangeListener(new EventListener() {
			private static final long serialVersionUID = 1L;
			public void event(UIObject object, String type) throws Exception {
				validateMonitorFolder();
			}
		});	

		monitorInterval = new Field("monitorinterval", "number");
		monitorInterval.setName("monitorinterval");
		// The fallback of 60 is also restored by validateMonitorFolder when the interval is left
		// blank.
		monitorInterval.setValue("60");
		monitorInterval.setMandatory(false);
		monitorInterval.setLength(4);
		monitorInterval.setMaxLength(4);
		monitorFieldGroup.add(monitorInterval);		
		initialize(monitorInterval);
		return monitorFieldGroup;
	}

	private FieldGroup createMarginFieldGroup() {
		FieldGroup marginFieldGroup = new FieldGroup("margin");
		leftMargin = new NumberField("leftmargin", 20L, 3);
		leftMargin.setName("leftmargin");
		marginFieldGroup.add(leftMargin);
		initialize(leftMargin);

		topMargin = new NumberField("topmargin", 20L, 3);
		topMargin.setName("topmargin");
		marginFieldGroup.add(topMargin);
		initialize(topMargin);
		return marginFieldGroup;
	}

	@SuppressWarnings("unused")
	private FieldGroup createFontFieldGroup() {
		FieldGroup fontFieldGroup = new FieldGroup("fontSize");
		fontSize = new NumberField("fontSize", 0L, 2);
		fontSize.setName("fontSize");
		fontFieldGroup.add(fontSize);
		initialize(fontSize);
		return fontFieldGroup;
	}

	private FieldGroup createQueFieldGroep() {
		FieldGroup queFieldGroup = new FieldGroup("outputqueue");
		queueLibrary = new Field("QueueLibrary", "upper");
		queueLibrary.setName("QueueLibrary");
		// Starts from the database schema, which a non-blank stored value then replaces.
		queueLibrary.setValue(SfmDBConfig.getSchema());
		queueLibrary.setMandatory(true);
		queueLibrary.setLength(10);
		queueLibrary.setMaxLength(10);
		queFieldGroup.add(queueLibrary);
		initialize(queueLibrary);

		queueName = new Field("QueueName", "upper");
		queueName.setName("QueueName");
		queueName.setMandatory(true);
		queueName.setLength(10);
		queueName.setMaxLength(10);
		queFieldGroup.add(queueName);
		initialize(queueName);

		folder = new Field("folder");
		folder.setName("folder");
		folder.setMandatory(true);
		folder.setLength(50);
		queFieldGroup.add(folder);
		initialize(folder);

		return queFieldGroup;
	}

	private FieldGroup createApplicationFieldGroup() throws Exception {
		FieldGroup applicationFieldGroup = new FieldGroup("application");
		application = new ComboBox("ServerApplication");
		application.setName("ServerApplication");
		// Label and stored value differ: picking FIS2000 stores "FIS", which is the value
		// configurateApplicationFields compares. The empty option leaves all three dependent
		// fields hidden.
		application.addOption("", "");
		application.addOption("FIS2000", "FIS");
		application.addOption("FMS", "FMS");
		application.setWidth("100");
		application.setMandatory(true);
		applicationFieldGroup.add(application);
		initialize(application);

		programLibrary = new Field("ProgramLibrary", "upper");
		programLibrary.setName("ProgramLibrary");
		programLibrary.setMandatory(true);
		programLibrary.setLength(10);
		programLibrary.setMaxLength(10);
		applicationFieldGroup.add(programLibrary);
		initialize(programLibrary);


		dataLibrary = new Field("DataLibrary", "upper");
		dataLibrary.setName("DataLibrary");
		dataLibrary.setMandatory(true);
		dataLibrary.setLength(10);
		dataLibrary.setMaxLength(10);
		applicationFieldGroup.add(dataLibrary);
		initialize(dataLibrary);


		operationArea = new Field("OperationArea", "upper");
		operationArea.setName("OperationArea");
		operationArea.setMandatory(true);
		operationArea.setLength(3);
		operationArea.setMaxLength(3);
		applicationFieldGroup.add(operationArea);
		initialize(operationArea);

		configurateApplicationFields();
		application.addOnChangeListener(new EventListener() {
			private static final long serialVersionUID = 1L;
			public void event(UIObject object, String type) throws Exception {
				configurateApplicationFields();
			}
		});	

		return applicationFieldGroup;
	}

	/**
	 * Removes earlier folder messages from the current screen and clears the invalid tag first, so
	 * repeated checks don't stack messages. A blank folder is accepted as it is. A missing path or
	 * a plain file marks the field invalid and is reported by throwing a UserErrorMessage. Only a
	 * valid directory reaches the step that refills a blank interval with 60.
	 */
	public void validateMonitorFolder() throws Exception {		
		if(monitorFolder == null) return;

		Screen screen = ESPSessionContext.getScreen();
		if(screen != null) {
			ArrayList list = screen.getUIObjects(Message.class, false);
			for (int i = 0; i < list.size(); i++) {
				Message message =(Message)list.get(i);
				// The fragment matches both messages thrown below, since each of them contains it
				// right after the capital F.
				if(message.getLabel() != null && message.getLabel().indexOf("older voor externe aanlevering") >= 0) {
					screen.removeUIObject(message, false);
				}
			}
		}

		monitorFolder.removeInvalidTag();
		String monFolder = monitorFolder.getValue();
		if(monFolder == null || monFolder.trim().length() == 0) return;

		File monDirectory = new File(monFolder);
		if(!monDirectory.exists()) {
			monitorFolder.setInvalidTag();					 
			throw new UserErrorMessage("Folder voor externe aanlevering bestaat niet");
		}
		if(!monDirectory.isDirectory()) {
			monitorFolder.setInvalidTag();					 
			throw new UserErrorMessage("Folder voor externe aanlevering is geen directory");				
		}	
		if(monitorInterval.getValue() == null || monitorInterval.getValue().trim().length() == 0) {
			monitorInterval.setValue("60");
		}
	}

	/**
	 * Resetting all three to hidden and optional first matters: switching from FIS to FMS would
	 * otherwise leave the libraries visible and mandatory. FIS then shows the two libraries, and
	 * FMS shows the operation area.
	 */
	public void configurateApplicationFields() throws Exception{
		operationArea.setMandatory(false);
		operationArea.setHidden(true);
		programLibrary.setMandatory(false);
		programLibrary.setHidden(true);
		dataLibrary.setMandatory(false);
		dataLibrary.setHidden(true);

		if (application.getValue().equals("FIS")) {
			programLibrary.setMandatory(true);
			programLibrary.setHidden(false);
			dataLibrary.setMandatory(true);
			dataLibrary.setHidden(false);
		}
		if (application.getValue().equals("FMS")) {
			operationArea.setMandatory(true);
			operationArea.setHidden(false);
		}
	}

	/**
	 * Both fields follow the checkbox: checked makes them visible and mandatory, unchecked hides
	 * them and makes them optional.
	 */
	public void configurateMailFields() throws Exception {
		mailserver.setMandatory(automail.isChecked());
		mailport.setMandatory(automail.isChecked());
		mailserver.setHidden(!automail.isChecked());
		mailport.setHidden(!automail.isChecked());
	}

	/**
	 * A missing or blank stored value leaves the component's own default; for example, mailport
	 * keeps "25" when the store holds "  ". Each change writes the current value back under the
	 * component's name, so getName() is the key in both directions.
	 */
	private void initialize(InputComponent inputComponent) {
		String value = applicationSettings.getValue(inputComponent.getName());
		if(value != null && value.trim().length() > 0) {
			inputComponent.setValueAsString(value);
		}
		inputComponent.addOnChangeListener(new EventListener() {
			private static final long serialVersionUID = 1L;
			public void event(UIObject object, String type) throws Exception {
				applicationSettings.setValue(object.getName(), ((InputComponent)object).getValue());							
			}
		});
	}

	/**
	 * Delegates to the monitor folder check, which does nothing when the PLS group was not built.
	 */
	public void validate() throws Exception {
		validateMonitorFolder();
	}
}
