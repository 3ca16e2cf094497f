/*
 * Checks the rules beneath the commands: how TimeParser reads and prints durations, how timed
 * punishments run out, how config.yml is loaded, how the silent flag works, how history is paged,
 * and the usage, permission and target refusals. Like the job tests, each test runs on a fresh
 * data folder, and where a command is refused the history file is read back to show that nothing
 * was written.
 */
package me.telbebex.punishments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.telbebex.punishments.util.TimeParser;

import org.junit.jupiter.api.Test;

/**
 * The rules and error paths the jobs rest on.
 */
class RulesTest extends ServerTestBase {

    @Test
    void durationsParseAndTheTimeLeftReads() {
        // 1 day is 86,400,000 ms and 2 hours are 7,200,000 ms, which sum to 93,600,000.
        assertEquals(93_600_000L, TimeParser.toMillis("1d2h"));
        // Upper-case M is a 30-day month, y a 365-day year, w a week and lower-case m a minute, so
        // 1m30s adds 90 seconds; the units may come in any order.
        assertEquals((2_592_000L + 31_536_000L + 604_800L + 90L) * 1000, TimeParser.toMillis("1M1y1w1m30s"));
        // "d1" has no number before its unit and gives 0.
        assertEquals(0, TimeParser.toMillis("d1"));
        // Units run from the largest down, separated by spaces, and a unit of 1 takes the
        // singular.
        assertEquals("1 day 2 hours", TimeParser.format(93_600_000L));
        assertEquals("2 years 1 month 1 week", TimeParser.format((2 * 31_536_000L + 2_592_000L + 604_800L) * 1000));
        // When seconds are shown they follow "and".
        assertEquals("1 hour 1 minute and 1 second", TimeParser.format(3_661_000L));
        // 5,999 ms is cut to 5 whole seconds, not rounded up.
        assertEquals("5 seconds", TimeParser.format(5_999L));
        // A time already past reads as 0 seconds.
        assertEquals("0 seconds", TimeParser.format(-1_000L));
    }

    @Test
    void expiredTempbanAndTempmuteAreClearedOnTheNextJoinOrChat() throws Exception {
        run("join Alex", "join Bob", "tempmute Alex 1s spam", "tempban Bob 1s grief");
        // Sleeping 1.1 seconds lets both one-second punishments run out before the next join and
        // chat.
        Thread.sleep(1_100);
        String output = run("join Bob", "chat Alex hi");
        assertTrue(output.contains("[server] Bob joined"));
        assertTrue(output.contains("[broadcast] <Alex> hi"));
        // Each expired entry is marked "(Expired)", and splitting on two marks gives three pieces,
        // hence the minus one.
        assertEquals(2, file("history.yml").split("\\(Expired\\)").length - 1);
    }

    @Test
    void configIsCopiedOnlyOnce() throws Exception {
        // Stopping first lets the hand-written file be in place when start() enables the plug-in;
        // because the file exists, the default is not copied over it.
        run("stop");
        Path config = folder.resolve("plugins/Punishments/config.yml");
        Files.writeString(config, "Options:\n  Prefix: '[Mod]'\n  No-Permission: '&cNo!'\n");
        start();
        assertTrue(run("join Alex", "warn Alex spam").contains("[broadcast] [Mod] CONSOLE warned Alex"));
        // Alex lacks the ban permission, so the custom No-Permission text comes back behind the
        // custom prefix.
        assertTrue(run("chat Alex /ban Bob").contains("[to Alex] [Mod] No!"));
    }

    @Test
    void silentFlagStopsTheBroadcastAndLeavesTheRestOfTheReason() throws Exception {
        // "anti-social" and "re-spawn" contain "-s" inside a word, so only the separate trailing
        // flag may be dropped.
        String output = run("join Alex", "join Bob", "join Carl",
                "mute Alex anti-social -s", "chat Alex hi",
                "kick Bob re-spawn -s",
                "warn Carl co-op -s",
                "tempmute Carl 1h x-ray -s",
                "ban Bob anti-cheat -s", "join Bob",
                "tempban Alex 1h self-harm -s", "join Alex");
        // The whole output is the failure message, so any stray broadcast can be seen.
        assertFalse(output.contains("[broadcast]"), output);
        assertTrue(output.contains("[to Alex] [Punishments] You are currently muted for anti-social\n"));
        assertTrue(output.contains("[kick Bob] re-spawn\n"));
        assertTrue(output.contains("[refused Bob] [Punishments] You are currently banned for anti-cheat\n"));
        assertTrue(output.contains("[refused Alex] [Punishments] You are currently tempbanned for self-harm. "));
        String history = file("history.yml");
        for (String reason : new String[] {"anti-social", "re-spawn", "co-op", "x-ray", "anti-cheat", "self-harm"}) {
            // Each reason is stored whole, without the flag, and ends its line.
            assertTrue(history.contains("Reason: " + reason + "\n"), reason);
        }
    }

    @Test
    void historyShowsFiveAPageAndPointsToTheNext() {
        assertTrue(run("history Alex").contains("That player has not been punished!"));
        // Five warnings exactly fill the first page, so there is no hint to a next page.
        run("join Alex", "warn Alex w1", "warn Alex w2", "warn Alex w3", "warn Alex w4", "warn Alex w5");
        String five = run("history Alex");
        assertTrue(five.contains("Alex's history (1/1)\n"));
        assertFalse(five.contains("Type /history"));
        run("warn Alex w6");
        String six = run("history Alex");
        // A sixth warning makes two pages; the oldest five come first, and the header gains a
        // trailing space and a hint line.
        assertTrue(six.contains("Alex's history (1/2) \nType /history Alex 2 to view the next page"));
        assertFalse(six.contains("w6"));
        String second = run("history Alex 2");
        assertTrue(second.contains("Alex's history (2/2)\n"));
        assertTrue(second.contains("for w6"));
        assertFalse(second.contains("for w5"));
        // A page that is not a number is refused by name.
        assertTrue(run("history Alex two").contains("two is not a valid page number!"));
    }

    @Test
    void everyCommandShowsItsUsageWithoutArguments() {
        // tempmute, tempban and report are given a name, so the usage reply comes when only the
        // time or reason is missing.
        for (String line : new String[] {"history", "kick", "mute", "ban", "warn", "unban", "unmute", "tempmute Alex", "tempban Alex", "report Alex"}) {
            String command = line.split(" ")[0];
            // Lower-casing lets the test match "Incorrect usage!" whatever its case.
            assertTrue(run(line).toLowerCase().contains("incorrect usage! /" + command + " <"), line);
        }
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        run("join Alex", "join Bob");
        for (String command : new String[] {"history", "kick", "mute", "unmute", "ban", "warn", "unban", "tempmute", "tempban", "reports"}) {
            // "Alex 1h x" fills the arguments of every command, so the refusal comes from the
            // permission check and not from a usage reply.
            assertTrue(run("chat Bob /" + command + " Alex 1h x").contains("[to Bob] [Punishments] You do not have permission for this command!"), command);
        }
        // report needs no permission, so the same player can use it.
        assertTrue(run("chat Bob /report Alex x").contains("You successfully reported Alex"));
    }

    @Test
    void unknownOfflineAndUnpunishedTargetsAreRefused() throws Exception {
        run("join Alex", "quit Alex");
        // ban words an unknown name "never played before", while mute and warn say "not played
        // before".
        assertTrue(run("ban Ghost x").contains("Error! Ghost has never played before!"));
        assertTrue(run("mute Ghost x").contains("Error! Ghost has not played before!"));
        assertTrue(run("warn Ghost x").contains("Error! Ghost has not played before!"));
        // kick needs an online target; the other checks need a punishment that is actually held.
        assertTrue(run("kick Alex x").contains("Error! Alex is not online!"));
        assertTrue(run("unban Alex").contains("Error! Alex is not banned!"));
        assertTrue(run("unmute Alex").contains("Error! Alex is not muted!"));
        assertEquals("", file("history.yml"));
    }

    @Test
    void exemptOnlinePlayersCannotBePunished() throws Exception {
        run("op Steve", "join Steve");
        assertTrue(run("kick Steve x").contains("That user cannot be kicked"));
        assertTrue(run("mute Steve x").contains("That user cannot be muted"));
        assertTrue(run("ban Steve x").contains("This player cannot be banned."));
        // Only the start of the warn refusal is matched.
        assertTrue(run("warn Steve x").contains("That user cannot be"));
        assertEquals("", file("history.yml"));
    }
}
