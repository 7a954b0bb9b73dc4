/*
 * Starting the emulator must end on the title, screen 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
	@Test
	public void startReachesTitle() throws Exception {
		Harness.start();
		assertEquals(2, Harness.top());
	}
}
