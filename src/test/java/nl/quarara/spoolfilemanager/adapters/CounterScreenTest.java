/*
 * Drives the per-type counter screen through a browser session on a fresh system with the folder
 * /sfm. The first test seeds counter rows on either side of a year end and checks the per-type
 * totals. It then opens the month chart and steps it with next and previous across December into
 * January. The second test checks that reopening the chart after closing its window does not
 * duplicate the navigation buttons.
 */
package nl.quarara.spoolfilemanager.adapters;

import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.inOrder;
import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.sql;
import static nl.quarara.spoolfilemanager.adapters.DocumentLogScreenTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DateFormatSymbols;
import java.time.LocalDate;

import nl.quarara.spoolfilemanager.WebApp;

import org.junit.jupiter.api.Test;

/** Counters per document type: totals, then the month chart stepped across a year end. */
class CounterScreenTest {


	@Test
	void totalsAndMonthChartAcrossYearEnd() throws Exception {
		DocumentLogScreenTest.start();
		int year = LocalDate.now().getYear();
		String[] months = new DateFormatSymbols().getMonths();
		// FACT gets 5 on December 5 of this year and 6 on January 3 of next year, so its total is
		// 5 + 6 = 11; AANMAN gets 2 today.
		sql("INSERT INTO SFMLIB.DOCTYPECOUNTER VALUES ('FACT', ?, 5), ('FACT', ?, 6), ('AANMAN', CURRENT_DATE, 2)",
				LocalDate.of(year, 12, 5), LocalDate.of(year + 1, 1, 3));
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		String page = text(b.post("action", "DocTypeCounterAdapter.show"));
		// After text() strips the markup, cells read as single-space-separated words, so padding
		// with spaces pins whole values.
		assertTrue(inOrder(page, " FACT 11 ", " AANMAN 2 "), page);

		// Selecting row 0 (FACT) opens the chart on the current month.
		page = text(b.post("action", "DocTypeCounterAdapter.select@DocTypeCounterAdapter:0"));
		assertTrue(page.contains("FACT " + months[LocalDate.now().getMonthValue() - 1] + "-" + year), page);
		// Posts next once for each month from now until December; for example in March it posts 9
		// times, and in December not at all.
		for (int m = LocalDate.now().getMonthValue(); m < 12; m++) {
			page = text(b.post("action", "DocTypeCounterAdapter.next"));
		}
		// December shows day 05 with count 5 and day 31 with 0, since days without a row still
		// appear.
		assertTrue(page.contains(months[11] + "-" + year + " ") && page.contains(" 05 5 ") && page.contains(" 31 0 "), page);
		page = text(b.post("action", "DocTypeCounterAdapter.next"));
		// One step past December must roll over to January of next year and drop the December
		// counts.
		assertTrue(page.contains(months[0] + "-" + (year + 1) + " ") && page.contains(" 03 6 ") && !page.contains(" 05 5 "), page);
		page = text(b.post("action", "DocTypeCounterAdapter.previous"));
		assertTrue(page.contains(months[11] + "-" + year + " ") && page.contains(" 05 5 "), page);
	}

	@Test
	void chartOpenedAgainShowsEachButtonOnce() throws Exception {
		DocumentLogScreenTest.start();
		sql("INSERT INTO SFMLIB.DOCTYPECOUNTER VALUES ('FACT', CURRENT_DATE, 5)");
		WebApp.Browser b = new WebApp.Browser();
		b.login("SFMSYSBEH", "admin");
		b.post("action", "DocTypeCounterAdapter.show");
		b.post("action", "DocTypeCounterAdapter.select@DocTypeCounterAdapter:0");
		b.post("action", "Window.close.0");
		String page = b.post("action", "DocTypeCounterAdapter.select@DocTypeCounterAdapter:0");
		// A split length of 2 means the previous button occurs exactly once on the page.
		assertEquals(2, page.split("DocTypeCounterAdapter.previous").length, page);
	}
}
