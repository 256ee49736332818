/*
 * Checks two top-level functions of the default package. main runs with System.out redirected into
 * a buffer, restored in finally, and must print 7. getIndexOfElement must give 2 for a listed name
 * and -1 for one not listed.
 */
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Test

class TestKtTest {

    @Test
    fun mainPrintsTheNumberOfUsers() {
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out))
        try {
            main(emptyArray())
        } finally {
            System.setOut(stdout)
        }
        assertEquals("7", out.toString().trim())
    }

    @Test
    fun getIndexOfElementFindsAListedNameAndGivesMinusOneOtherwise() {
        assertEquals(2, getIndexOfElement("Cristian"))
        assertEquals(-1, getIndexOfElement("Zoe"))
    }
}
