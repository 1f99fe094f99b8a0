/*
 * Builds the menu bar for one user. Admins get an IFS files action and an admin menu, and everyone
 * gets the document log, jobs, a help menu and a log-off action. Items are added in the order
 * built here, and the admin menu's document type entry needs the PLS module licence. Log-off
 * depends on a session attribute: when SingleSigOn is set it calls logout on LogoutAdapter,
 * otherwise newLogin on LoginAdapter.
 */
package nl.quarara.spoolfilemanager.ui;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.servlet.ESPUserContext;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.ApplicationUpdateAction;
import nl.quarara.esp.uiobjects.LinkAction;
import nl.quarara.esp.uiobjects.Menu;
import nl.quarara.esp.uiobjects.MenuBar;
import nl.quarara.esp.uiobjects.ViewAction;
import nl.quarara.spoolfilemanager.adapters.AboutAdapter;
import nl.quarara.spoolfilemanager.adapters.ApplicationSettingAdapter;
import nl.quarara.spoolfilemanager.adapters.DocumentLogAdapter;
import nl.quarara.spoolfilemanager.adapters.DocTypeCounterAdapter;
import nl.quarara.spoolfilemanager.adapters.DocumentTypeAdapter;
import nl.quarara.spoolfilemanager.adapters.IFSFileAdapter;
import nl.quarara.spoolfilemanager.adapters.JobAdapter;
import nl.quarara.spoolfilemanager.adapters.LetterPaperAdapter;
import nl.quarara.spoolfilemanager.adapters.LogFileAdapter;
import nl.quarara.spoolfilemanager.adapters.LoginAdapter;
import nl.quarara.spoolfilemanager.adapters.LogoutAdapter;
import nl.quarara.spoolfilemanager.adapters.MailTextAdapter;
import nl.quarara.spoolfilemanager.adapters.OutputQueueAdapter;
import nl.quarara.spoolfilemanager.helpers.SpoolfileManagerLicenseHelper;

public abstract class MenuBarHelper {
	
	/**
	 * dataObject has to be non-null, since its session attribute is read at the end. Non-admins
	 * get only documentlog, menu-jobs, the help menu and logoff.
	 */
	public static MenuBar getMenuBar(boolean admin, DataObject dataObject) throws Exception {
		MenuBar menuBar = new MenuBar();
		
		if (admin) {
			menuBar.addAction(new Action("IFSFiles").setAdapter(IFSFileAdapter.class.getName()).setMethod("show").setIcon("app2folder.png"));								
		}
		menuBar.addAction(new Action("documentlog").setAdapter(DocumentLogAdapter.class.getName()).setMethod("show").setIcon("table.png"));
		menuBar.addAction(new Action("menu-jobs", JobAdapter.class).setIcon("group_gear.png"));
		if (admin) {
			Menu menu = new Menu("menu-admin", "text");
			menu.setIcon("application_edit.png");
			if(SpoolfileManagerLicenseHelper.moduleLicensePresent("PLS"))
				menu.addMenuItem(new Action("DocumentType").setAdapter(DocumentTypeAdapter.class.getName()).setMethod("show").setIcon("application_form.png"));
			menu.addMenuItem(new Action("outputqueue").setAdapter(OutputQueueAdapter.class.getName()).setMethod("show").setIcon("group_gear.png"));
			menu.addMenuItem(new Action("MailText").setAdapter(MailTextAdapter.class.getName()).setMethod("show").setIcon("email_edit.png"));
			menu.addMenuItem(new Action("LetterPaper").setAdapter(LetterPaperAdapter.class.getName()).setMethod("show").setIcon("email_attach.png"));
			menu.addMenuItem(new Action("DocTypeCounter").setAdapter(DocTypeCounterAdapter.class.getName()).setMethod("show").setIcon("chart_bar.png"));
			menu.addMenuItem(new Action("Process.LogFiles").setAdapter(LogFileAdapter.class.getName()).setMethod("show").setIcon("page_white_text.png"));
			menu.addMenuItem(new Action("properties").setAdapter(ApplicationSettingAdapter.class.getName()).setIcon("cog.png"));	
			menu.addMenuItem(new ApplicationUpdateAction().setIcon("application_edit.png"));					
			menuBar.addMenu(menu);
		}		
		Menu menu = new Menu("help", "text");	
		menu.setIcon("information.png");
		// The help link depends on the locale; a user locale of nl gives
		// help/nl/SpoolfileManager/index.html.
		menu.addMenuItem(new LinkAction("help", "help/"+ESPUserContext.getLocale()+"/SpoolfileManager/index.html").setIcon("help.png"));		
		menu.addMenuItem(new ViewAction().setIcon("images.png"));
		menu.addMenuItem(new Action("about").setAdapter(AboutAdapter.class.getName()).setMethod("about").setIcon("information.png"));
		menuBar.addMenu(menu);
		// Only whether the attribute is set counts; its value is not examined.
		if (dataObject.getSessionAttribute("SingleSigOn") != null) {
			menuBar.addAction(new Action("logoff", LogoutAdapter.class, "logout").setIcon("door_out.png"));
		} else {
			menuBar.addAction(new Action("logoff", LoginAdapter.class, "newLogin").setIcon("door_out.png"));
		}
		return menuBar;
	}
}
