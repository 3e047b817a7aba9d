/*
 * Drives the bdTTS module through ModuleHost with text lines such as "bdTTS.speak {json}" and
 * "wait N", and collects the callback lines, each written as "name ret=... err=...". Most
 * assertions compare exact callback text or count substrings in it, so changing JSON key order,
 * messages or error codes in the module breaks them. The last test reads the log file LogUtil
 * writes.
 */
package com.dorrobex.bdtts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrobex.bdtts.utils.LogUtil;
import com.dorrobex.host.ModuleHost;
import com.uzmap.pkg.uzkit.UZUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The bdTTS module's jobs, called through the module host as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class BdTtsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final ModuleHost host = new ModuleHost();

    /**
     * Clears the earlier callbacks, so the result holds only this run's lines. Lines are handled
     * in order, and "wait" lines also go through host.handle.
     */
    private String run(String... lines) throws Exception {
        host.callbacks.clear();
        for (String line : lines) {
            host.handle(line);
        }
        return String.join("\n", host.callbacks);
    }

    private String init(String mode) throws Exception {
        // Runs init with the mode, then addListener, and returns the callbacks of both.
        return run("bdTTS.init {\"mode\":\"" + mode + "\"}", "bdTTS.addListener {}");
    }

    @Test
    public void initAndInitAgainSucceedInTheNewMode() throws Exception {
        // The whole init result equals the single init line, so addListener sends no callback of
        // its own.
        assertEquals("bdTTS.init ret={\"status\":true} err=null", init("OFFLINE"));
        assertEquals("bdTTS.init ret={\"status\":true} err=null", init("MIX"));
        init("ONLINE");
        // After switching to ONLINE and back to MIX, one speak ends exactly once, so the earlier
        // inits leave no extra listener behind.
        init("MIX");
        assertEquals(1, count(run("bdTTS.speak {\"text\":\"a\"}", "wait 1000"), "speechEnd"));
    }

    @Test
    public void initReportsOfflineResourcesThatCannotBeCopied() throws Exception {
        // A directory is made where a resource file would be copied, so opening an output stream
        // on that path fails and init reports error code -1.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "baiduTTS/bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20210319.dat").mkdirs();
        assertEquals("bdTTS.init ret={\"status\":false} err={\"msg\":\"offline resource load failed\",\"errorCode\":-1}", run("bdTTS.init {}"));
    }

    @Test
    public void speakGivesEachEventWithItsUtteranceId() throws Exception {
        init("MIX");
        String out = run("bdTTS.speak {\"text\":\"Hi\",\"utteranceId\":\"u1\"}", "wait 1000");
        assertTrue(out.startsWith("bdTTS.speak ret={\"status\":true}"));
        // Five events carry u1: startWorking, speechStart, a progress event at newLength 1, one at
        // newLength 2, and speechEnd, so "Hi" gives one progress event per character.
        assertEquals(5, count(out, "\"utteranceId\":\"u1\""));
        assertTrue(out.matches("(?s).*startWorking.*speechStart.*\"newLength\":1.*\"newLength\":2.*speechEnd.*"));
    }

    @Test
    public void synthesizeWritesThePcmSamplesToTheFileItGives() throws Exception {
        init("MIX");
        String out = run("bdTTS.synthesize {\"text\":\"abc\"}", "wait 1000");
        Matcher path = Pattern.compile("\"path\":\"(.*?\\.pcm)\"").matcher(out);
        assertTrue(out, path.find());
        assertEquals(1, count(out, "bdTTS.synthesize"));
        // Three characters at 320 bytes each make a 960-byte file. The JSON escapes slashes as
        // "\/", which are turned back into "/" before the file is opened.
        assertEquals(3 * 320, new File(path.group(1).replace("\\/", "/")).length());
    }

    @Test
    public void batchSpeakSpeaksEachTextInOrderUnderItsPosition() throws Exception {
        init("MIX");
        String out = run("bdTTS.batchSpeak {\"texts\":[{\"message\":\"a\",\"position\":7},{\"message\":\"b\",\"position\":8}]}", "wait 1000");
        // Each position becomes that text's utteranceId, and 7 must reach speechEnd before 8.
        assertTrue(out.matches("(?s).*\"utteranceId\":\"7\",\"eventType\":\"speechEnd\".*\"utteranceId\":\"8\",\"eventType\":\"speechEnd\".*"));
    }

    @Test
    public void pauseHoldsTheProgressAndResumeGoesOn() throws Exception {
        init("MIX");
        String out = run("bdTTS.speak {\"text\":\"abcdef\"}", "wait 60", "bdTTS.speakPause {}", "wait 1000");
        // After pausing at 60 ms, progress does not reach 3 even after waiting a second.
        assertFalse(out.contains("\"newLength\":3"));
        // Resuming carries on from where the pause left it, up to all 6 characters.
        assertTrue(run("bdTTS.speakResume {}", "wait 1000").contains("\"newLength\":6"));
    }

    @Test
    public void stopDropsWhatIsLeft() throws Exception {
        init("MIX");
        String out = run("bdTTS.speak {\"text\":\"abcdef\"}", "bdTTS.speak {\"text\":\"ghi\"}", "wait 60", "bdTTS.stop {}", "wait 1000");
        assertTrue(out.contains("bdTTS.stop ret={\"status\":true}"));
        // Stopping at 60 ms drops both texts, including the queued second one, so no speechEnd
        // arrives.
        assertFalse(out.contains("speechEnd"));
    }

    @Test
    public void authCheckGetsTheRefusalOfTheLicenceCheck() throws Exception {
        init("MIX");
        // An ONLINE check is expected to fail with code -103 and the given message.
        assertEquals("bdTTS.authCheck ret={\"status\":false} err={\"msg\":\"no licence server can be reached\",\"errorCode\":-103}",
                run("bdTTS.authCheck {\"mode\":\"ONLINE\"}"));
    }

    @Test
    public void callsBeforeInitAndAfterReleaseHaveNoInit() throws Exception {
        // The same payload is expected before any init and after a release.
        String noInit = "ret={\"status\":false} err={\"msg\":\"has no init\"}";
        assertEquals("bdTTS.authCheck " + noInit, run("bdTTS.authCheck {}"));
        init("MIX");
        assertEquals("bdTTS.release ret={\"status\":true} err=null", run("bdTTS.release {}"));
        assertEquals("bdTTS.speak " + noInit, run("bdTTS.speak {\"text\":\"a\"}"));
    }

    @Test
    public void emptyTextIsRefusedWithItsCode() throws Exception {
        init("MIX");
        // Empty text is refused at once with code -101 and a null msg.
        assertEquals("bdTTS.speak ret={\"status\":false} err={\"msg\":null,\"errorCode\":-101}", run("bdTTS.speak {\"text\":\"\"}"));
        String out = run("bdTTS.synthesize {\"text\":\"\"}", "bdTTS.speak {\"text\":\"a\"}", "wait 1000");
        // The refused synthesize gives only its own callback line, and a later speak still runs.
        assertEquals(1, count(out, "bdTTS.synthesize"));
    }

    @Test
    public void eventsGoToTheLatestListenerAndErrorsToTheLatestCall() throws Exception {
        init("MIX");
        // Adding the listener again still gives one speechEnd for one speak, so the new listener
        // replaces the old one rather than being added beside it.
        assertEquals(1, count(run("bdTTS.addListener {}", "bdTTS.speak {\"text\":\"a\"}", "wait 1000"), "speechEnd"));
        init("ONLINE");
        String out = run("bdTTS.speak {\"text\":\"a\"}", "bdTTS.speakPause {}", "bdTTS.speakResume {}", "wait 1000");
        // In ONLINE mode the engine error goes to the most recent call, speakResume, with code
        // -102.
        assertTrue(out.endsWith("bdTTS.speakResume ret={\"status\":false} err={\"msg\":\"online mode needs an app id and an api key\",\"errorCode\":-102}"));
    }

    @Test
    public void writeToFileAppendsDatedLines() throws Exception {
        LogUtil.writeToFile("first");
        LogUtil.writeToFile("second");
        String log = Files.readString(new File(UZUtility.getExternaStoragePath() + ".timer/info.log").toPath());
        // Each write adds one line made of a timestamp, a colon and the text, and the second write
        // is appended after the first.
        assertTrue(log, log.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d:first\n\\d{4}-.*:second\n"));
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
        // "a,b," split on "," gives 3 pieces, which is 2 matches.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
