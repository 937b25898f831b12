/*
 * Reads the symbol table aapt wrote, looks up each plain int resource id by reflection in the
 * matching nested R class, and fails with every missing or differing id listed, or when no line
 * was checked at all.
 */
package hrs.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Every id aapt assigned (target/aapt/symbols/R.txt) must equal the tracked R.java. Plain JUnit. */
public class ResourceIdsAgreeTest {

    @Test
    public void aaptIdsMatchTrackedR() throws Exception {
        Path rTxt = Paths.get("target", "aapt", "symbols", "R.txt");
        assertTrue(rTxt + " missing: did aapt run?", Files.exists(rTxt));
        List<String> mismatches = new ArrayList<>();
        int checked = 0;
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.trim().split("\\s+"); // int <type> <name> 0x7f......
            // Only four-field lines starting with int are single ids; int[] styleable lines have a
            // different shape and are dropped here.
            if (f.length != 4 || !f[0].equals("int")) continue; // skip int[] styleable
            int aaptId = Integer.decode(f[3]);
            Integer tracked;
            try {
                // A missing nested class or field throws ReflectiveOperationException and is
                // recorded instead of stopping the test.
                tracked = (Integer) Class.forName("hrs.hotel.R$" + f[1]).getField(f[2]).get(null);
            } catch (ReflectiveOperationException e) {
                mismatches.add(f[1] + "/" + f[2] + " is not in tracked R.java");
                continue;
            }
            if (tracked != aaptId) {
                mismatches.add(String.format("%s/%s aapt=0x%08x R.java=0x%08x", f[1], f[2], aaptId, tracked));
            }
            checked++;
        }
        assertEquals("mismatches: " + mismatches, 0, mismatches.size());
        // Guards against an R.txt with no int lines, where zero mismatches would prove nothing.
        assertTrue("nothing checked", checked > 0);
    }
}
