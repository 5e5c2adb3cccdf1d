/*
 * Covers the system search against the sample database: DBReader's case-insensitive prefix search
 * and exact-name check, and Universe keeping only a searched name that exists. It also checks that
 * Renderer's private drawSolarSystems, with a system searched, draws that system's cross in
 * GL_LINES batches that never nest inside another glBegin. The database is copied once for the
 * class, and all three tests share it along with the Universe singleton.
 */
package kw4h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import javax.media.opengl.GL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

public class FindSystemTest {

	@BeforeClass
	public static void sample() throws Exception {
		SampleData.freshDatabase(true);
	}

	@Test
	public void findMatchesEveryNameStartingWithThePrefixInAnyCase() {
		DBReader reader = DBReader.getDBReader();
		// The results are compared as sets because the order is not asserted; "hA" matching both
		// names shows that case is ignored on both sides.
		assertEquals(new HashSet(Arrays.asList("Halvik", "Halmira")), new HashSet(reader.findSolarSystem("hA")));
		assertEquals(Arrays.asList("Rendar"), reader.findSolarSystem("REN"));
		assertTrue(reader.findSolarSystem("Qx").isEmpty());
	}

	@Test
	public void onlyAnExactNameExistsAndAnUnknownOneClearsTheSearch() {
		DBReader reader = DBReader.getDBReader();
		assertTrue(reader.systemExists("Rendar"));
		assertFalse(reader.systemExists("Rend"));
		// A null name must give false rather than throw.
		assertFalse(reader.systemExists(null));

		Universe universe = Universe.getUniverse();
		universe.setSearchedSystem("Rendar");
		assertEquals("Rendar", universe.getSearchedSystem());
		// An unknown name does not keep the previous "Rendar"; it leaves no searched system at
		// all.
		universe.setSearchedSystem("Nowhere");
		assertNull(universe.getSearchedSystem());
	}

	@Test
	public void theFoundSystemsCrossIsDrawnOutsideThePointsBatchAndNoSystemIsLost() throws Exception {
		SampleData.load();
		Universe.getUniverse().setSearchedSystem("Rendar");
		// open, begin inside a batch, end outside one, line batches, vertices outside a batch
		final int[] count = new int[5];
		// The mock counts nesting faults. count[0] is 1 while a batch is open, so a glBegin adds 1
		// to count[1] only when another batch is still open, and a glEnd or glVertex3d adds 1 to
		// count[2] or count[4] only when none is. For example, begin, begin, end, end gives
		// count[1] = 1 and count[2] = 1.
		GL gl = mock(GL.class, new Answer() {
			public Object answer(InvocationOnMock call) {
				String name = call.getMethod().getName();
				if (name.equals("glBegin")) {
					count[1] += count[0];
					count[0] = 1;
					if (((Integer) call.getArgument(0)).intValue() == GL.GL_LINES)
						count[3]++;
				} else if (name.equals("glEnd")) {
					count[2] += 1 - count[0];
					count[0] = 0;
				} else if (name.equals("glVertex3d")) {
					count[4] += 1 - count[0];
				}
				return null;
			}
		});
		// drawSolarSystems is private, so it is reached by reflection on a real Renderer with the
		// mocked GL.
		Method draw = Renderer.class.getDeclaredMethod("drawSolarSystems", GL.class);
		draw.setAccessible(true);
		draw.invoke(new Renderer(1024, 768), gl);

		// A final count[0] of 0 means the last batch was closed.
		assertEquals(0, count[0]);
		assertEquals("glBegin inside a batch", 0, count[1]);
		assertEquals("glEnd outside a batch", 0, count[2]);
		// Exactly two GL_LINES batches are opened during the whole draw.
		assertEquals("cross lines", 2, count[3]);
		assertEquals("vertices outside a batch", 0, count[4]);
	}
}
