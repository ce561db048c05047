/*
 * Checks three separate things: how formatStringDate names dates relative to today, that
 * readUTFLine reads a 400-character line whole and then the following line from the same stream,
 * and ArgbEvaluator's blend of alpha halfway.
 */
package com.galvavik.android.common.util;

import static org.junit.Assert.assertEquals;

import com.galvavik.driver.uimodule.nineoldandroids.animation.ArgbEvaluator;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class DateAndLineTest {

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// Today shifted by offset days, in the yyyy-MM-dd form that formatStringDate is given.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void onlyTodayAndYesterdayGetTheirNames() {
		assertEquals("今天", DateFormat.formatStringDate(day(0)));
		assertEquals("昨天", DateFormat.formatStringDate(day(-1)));
		assertEquals(day(1), DateFormat.formatStringDate(day(1)));
	}

	@Test
	public void aLongLineIsReadWhole() throws Exception {
		char[] line = new char[400];
		Arrays.fill(line, 'a');
		File file = File.createTempFile("line", ".txt");
		Files.write(file.toPath(), (new String(line) + "\nnext").getBytes("UTF-8"));
		try (FileInputStream in = new FileInputStream(file)) {
			assertEquals(new String(line), AndroidUtils.readUTFLine(in));
			assertEquals("next", AndroidUtils.readUTFLine(in));
		}
		file.delete();
	}

	@Test
	public void aFadeToTransparentBlendsTheAlpha() {
		// Halfway from alpha 0xff to 0 gives 0x80, and the colour channels stay 0.
		assertEquals(0x80000000, new ArgbEvaluator().evaluate(0.5f, 0xff000000, 0x00000000));
	}
}
