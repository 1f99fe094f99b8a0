/*
 * Shows a table of document types, each with a counter, and for a chosen type opens a window with
 * a column chart of its daily counts for one month, with buttons to step back or forward a month.
 * The table is built once by show and rebuilt only after refresh clears it. select reads the
 * chosen row, sets the shared docType, month and year fields and creates the chart with an inner
 * data source. previous and next then change month and year and refill that same data source, so
 * they need select to have run first. getDocTypeCounterDetails pads the data so the chart gets one
 * bar for every calendar day of the month.
 */
package nl.quarara.spoolfilemanager.adapters;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import nl.quarara.esp.dataobject.DataObject;
import nl.quarara.esp.helpers.TableHelper;
import nl.quarara.esp.language.LanguageHelper;
import nl.quarara.esp.uiobjects.Action;
import nl.quarara.esp.uiobjects.Chart;
import nl.quarara.esp.uiobjects.CollectionTable;
import nl.quarara.esp.uiobjects.CommonTable;
import nl.quarara.esp.uiobjects.FloatBar;
import nl.quarara.esp.uiobjects.Header;
import nl.quarara.esp.uiobjects.Panel;
import nl.quarara.esp.uiobjects.Window;
import nl.quarara.esp.util.ChartDataSource;
import nl.quarara.spoolfilemanager.Constants;
import nl.quarara.spoolfilemanager.db.DocTypeCounter;
import nl.quarara.spoolfilemanager.db.DocTypeCounterDataBean;
import nl.quarara.spoolfilemanager.helpers.DocTypeCounterHelper;

public class DocTypeCounterAdapter extends SpoolfileManagerAdapter {
	private static final long serialVersionUID = -5729575928997704830L;
	private static final String NAME = "DocTypeCounterAdapter";

	// Screen components
	private FloatBar fbShow = new FloatBar();
	/**
	 * The row menu offers select and the header menu offers refresh; both arrays are handed to
	 * TableHelper.createMenu when the table is built.
	 */
	private Action[] rowActions;
	private Action[] headerActions;
	private CollectionTable table = null;
	private CommonTable.SearchPanel searchPanel;
	/**
	 * NAMES, LABELS and SIZES go by position: column i has name NAMES[i], label key LABELS[i] and
	 * width SIZES[i]. NAMES also drives the search panel and the default sort on counter.
	 */
	private static final String[] NAMES = { "doctype", "counter" };
	private static final String[] LABELS = { "Label.DocType", "Label.Counter" };
	private static final short[] SIZES = { 350, 100 };
	// Graph components
	private Chart chart;
	/**
	 * The type, month and year in the chart. month is zero based like Calendar.MONTH (0 is
	 * January); select sets it and previous and next change it.
	 */
	private String docType;
	private int month;
	private int year;
	private FloatBar fbChart = new FloatBar();
	/**
	 * Month names of the default locale, indexed by Calendar.MONTH, used for the chart subcaption.
	 */
	private String[] months = new DateFormatSymbols().getMonths();
	/**
	 * Feeds the subcaption. select replaces it with now, and prevNextHelper moves it to day 1 of
	 * the shown month.
	 */
	private Calendar cal = Calendar.getInstance();

	public DocTypeCounterAdapter(DataObject screen) throws Exception {
		super(screen);
		setSingleton(true);

		// Initialize buttons
		Action graph = new Action("graph", this, "select");
		graph.setIcon("chart_bar.png");
		fbShow.addAction(graph);
		Action refresh = new Action("Button.Refresh", this, "refresh");
		refresh.setIcon("arrow_refresh.png");
		fbShow.addAction(refresh);
		fbShow.addAction(new Action("Button.Exit", this, "finish"));
		Action select = new Action("Button.Select", this, "select");

		rowActions = new Action[] { select };
		headerActions = new Action[] { refresh };
	}

	public DataObject show(DataObject outObj) throws Exception {
		clearScreen(true, false, true);

		Header header = new Header(outObj.translate("Title.DocTypeCounter", outObj.getLocale()), "screen_name");
		header.setHelpId("Title.DocTypeCounter");

		outObj.addUIObject(header);
		// The table and its search panel are kept between calls, so sorting and searching survive.
		// refresh sets the table to null to force a new query.
		if (table == null) {
			createTable();
		}
		outObj.addUIObject(searchPanel);
		outObj.addUIObject(table);
		outObj.addUIObject(fbShow);
		
		return outObj;
	}

	private void createTable() throws Exception {
		// The summary list is loaded here only, so later changes in the data show up only after
		// refresh rebuilds the table.
		table = new CollectionTable(DocTypeCounter.class, DocTypeCounterHelper.getDocTypeSummary(), Constants.NUMBEROFTABLEROWS);
		table.setName(NAME);
		table.setColumnNames(NAMES);
		table.setColumnLabels(LABELS);
		// Default order is counter, highest first.
		table.orderByColumn(NAMES[1]);
		table.setDescending(true);
		table.setColumnSizes(SIZES);

		table.setSortable(true);
		table.setSingleSelectable();

		TableHelper.createMenu(table, headerActions, rowActions);

		// The search panel is made from this table, so it is recreated with it and show adds both.
		searchPanel = table.createSearch(NAMES, LABELS, true, true, true);

		table.reload();
	}

	public DataObject refresh(DataObject outObj) throws Exception {
		table = null;
		return show(outObj);
	}

	public DataObject select(DataObject outObj) throws Exception {
		// Returns unchanged when nothing is selected. If several rows come back, only the first is
		// used.
		Object[] array = TableHelper.getSelectedItems(table, outObj);
		if (array == null)
			return outObj;
		
		DocTypeCounter dtc = (DocTypeCounter) array[0];
		
		docType = dtc.getDoctype();
		// Each call starts at the current month, which drops any stepping done with previous and
		// next.
		cal = Calendar.getInstance();
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);

		Window window = new Window();
		window.setTop("10");
		window.setLeft("100");
		window.setLabel("Title.DocTypeCounter");

		chart = new Chart();
		MyChartDataSource myChartDataSource = new MyChartDataSource(getDocTypeCounterDetails(docType, year, month));
		this.chart.setChartDataSource(myChartDataSource);
		this.chart.setCaption(LanguageHelper.getString("Chart.Totals") + " " + dtc.getDoctype());
		this.chart.setSubCaption("" + months[cal.get(Calendar.MONTH)] + "-" + cal.get(Calendar.YEAR));
		this.chart.setXAxisLabel("date");
		this.chart.setYAxisLabel("counter");
		this.chart.setChartType("column");
		this.chart.set3D(false);
		
		Panel panel = new Panel("Grafiek");
		panel.addUIObject(chart);
		window.add(panel);

		// A new bar each time select runs, so the window shows these buttons once.
		fbChart = new FloatBar();
		Action prev = new Action("Vorige", this, "previous");
		fbChart.addAction(prev);
		Action next = new Action("Volgende", this, "next");
		fbChart.addAction(next);
		
		window.add(fbChart);

		outObj.addUIObject(window);
		
		return outObj;
	}

	public DataObject previous(DataObject outObj) throws Exception {
		// Example: month 0 (January) of year Y drops to -1, so year becomes Y-1 and month becomes
		// 11 (December).
		month--;
		// month is zero based (Calendar.MONTH)
		if (month < Calendar.JANUARY) {
			year--;
			month = Calendar.DECEMBER;
		}
		prevNextHelper();
		return outObj;
	}

	public DataObject next(DataObject outObj) throws Exception {
		// Example: month 11 of year Y rises to 12, so year becomes Y+1 and month becomes 0.
		month++;
		if (month > Calendar.DECEMBER) {
			year++;
			month = Calendar.JANUARY;
		}
		prevNextHelper();
		return outObj;
	}

	private void prevNextHelper() throws Exception {
		// Reuses the data source set by select. reset puts the read position back to 0, and
		// setList swaps in the new month's beans.
		MyChartDataSource ds = (MyChartDataSource) this.chart.getChartDataSource();
		ds.reset();
		// cal is moved only so that the subcaption below shows the new month's name and year.
		cal.set(year, month, 1);
		ds.setList(getDocTypeCounterDetails(docType, year, month));
		this.chart.setModified();
		this.chart.setSubCaption("" + months[cal.get(Calendar.MONTH)] + "-" + cal.get(Calendar.YEAR));
	}

	/**
	 * Returns exactly one bean per day of the month. Records from the helper land in their day's
	 * slot, and every empty slot gets a zero-count bean for that date. Example: for month 1
	 * (February) in a leap year, lastDay is 29, so the list has 29 entries.
	 */
	private static ArrayList<DocTypeCounterDataBean> getDocTypeCounterDetails(String docType, int year, int month) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, 1);
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The helper is passed month+1, a one-based month, while Calendar here stays zero based.
		ArrayList<DocTypeCounter> list = DocTypeCounterHelper.getDocTypeDetails(docType, year, month+1);
		DocTypeCounterDataBean[] arBeans = new DocTypeCounterDataBean[lastDay];
		for (DocTypeCounter docTypeCnt : list) {
			cal.setTime(docTypeCnt.getDate());
			DocTypeCounterDataBean bean = new DocTypeCounterDataBean();
			bean.setDoctype(docTypeCnt.getDoctype());
			bean.setDate(docTypeCnt.getDate());
			bean.setCounter(docTypeCnt.getCounter());
			// Day d goes to index d-1. If two records share a day, the later one replaces the
			// earlier.
			arBeans[cal.get(Calendar.DAY_OF_MONTH)-1] = bean;
		}
		for (int i=0; i<arBeans.length;i++) {
			if (arBeans[i] == null) {
				// set(year, month, day) leaves the time fields that cal already holds, so the
				// filler date keeps the time of day from the last record or from now.
				cal.set(year, month, i+1);
				DocTypeCounterDataBean bean = new DocTypeCounterDataBean();
				bean.setDoctype(docType);
				bean.setDate(cal.getTime());
				bean.setCounter(0);
				arBeans[i] = bean;

			}
		}
		ArrayList<DocTypeCounterDataBean> databeans = new ArrayList<DocTypeCounterDataBean>();
		for (DocTypeCounterDataBean s : arBeans) {
			databeans.add(s);
		}
		return databeans;
	}
	
	/**
	 * Gives the chart one category per list entry: nextCategory moves to the next bean, and
	 * getName and getValue read it. size is cached, so setList or reset must follow any change to
	 * the list.
	 */
	private class MyChartDataSource implements ChartDataSource {
		private static final long serialVersionUID = 590936353311123260L;
		private ArrayList<DocTypeCounterDataBean> list;
		private int size = 0;
		private int counter = 0;
		private DocTypeCounterDataBean dtc;
		private SimpleDateFormat sdf = new SimpleDateFormat("dd");

		private MyChartDataSource(ArrayList<DocTypeCounterDataBean> list) {
			setList(list);
		}

		public boolean nextCategory() throws Exception {
			// Walks the list from 0 to size-1 and then keeps returning false until reset sets
			// counter back to 0.
			if (counter < size) {
				dtc = list.get(counter);
				counter++;
				return true;
			}
			return false;
		}

		public boolean nextSubcategory() throws Exception {
			// No subcategories, so each day is a single column.
			return false;
		}

		public void reset() {
			counter = 0;
			size = list.size();
			dtc = null;
		}

		/**
		 * Replaces the list and its size but leaves counter as it is. prevNextHelper calls reset
		 * first, so reading restarts at index 0.
		 */
		public void setList(ArrayList<DocTypeCounterDataBean> list) {
			this.list = list;
			size = list.size();
		}

		public String getName() throws Exception {
			// The category label is the two-digit day of the month, for example 05, taken from the
			// bean set by nextCategory.
			return sdf.format(dtc.getDate());
		}

		public String getValue() throws Exception {
			return String.valueOf(dtc.getCounter());
		}

		public String getLink() throws Exception {
			return null;
		}

		public String getTooltip() throws Exception {
			return null;
		}

		public String getColor() throws Exception {
			// Picks a random 24-bit RGB colour, 0 to 0xFFFFFF, on every call, as six hex digits.
			return String.format("%06x", (int) (16777216 * Math.random()));
		}

		public String getAlpha() throws Exception {
			return null;
		}

		public Boolean getShowName() throws Exception {
			return null;
		}
	}

	public static void main(String[] argv) throws Exception {
		getDocTypeCounterDetails("LOOSER", 2011, 4);
	}

	public String getDescription() {
		// The short description is used as the translation key.
		return translate(getShortDescription());
	}

	public String getShortDescription() {
		return "DocTypeCounter";
	}

}
