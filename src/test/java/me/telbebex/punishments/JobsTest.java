/*
 * Drives each command of the plug-in through console lines, one test per job, and checks both what
 * the server printed and what the plug-in wrote to config.yml, history.yml and reports.yml in its
 * data folder. Every test gets a fresh folder from ServerTestBase, so the files start empty and
 * punishment ids start at 0. A bare line acts as the console, whose name CONSOLE shows in the
 * messages, while "chat Name /command" runs the command as that player. restart() stops the server
 * and loads the plug-in again on the same folder, so the restart test can see what survives on
 * disk.
 */
package me.telbebex.punishments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.telbebex.punishments.events.PlayerPunishEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/**
 * One test for each job the plug-in offers, driven as staff and players use it.
 */
class JobsTest extends ServerTestBase {

    @Test
    void startCreatesTheFilesAndRegistersEveryCommand() throws Exception {
        // The raw file keeps its & colour codes, so the copied default is checked as written
        // rather than as shown in messages.
        assertTrue(file("config.yml").contains("Prefix: '&8[&cPunishments&8]'"));
        // Both files are created empty, so nothing at all, not even a top-level key, is expected
        // before a punishment or report is recorded.
        assertEquals("", file("history.yml"));
        assertEquals("", file("reports.yml"));
        // Only the absence of "Unknown command" is checked, since most of these answer a bare call
        // with a usage line; the command name is the failure message, so a failure names the
        // command.
        for (String command : new String[] {"history", "kick", "mute", "unmute", "ban", "warn", "unban", "tempmute", "tempban", "report", "reports", "core"}) {
            assertFalse(run(command).contains("Unknown command"), command);
        }
    }

    @Test
    void restartEnforcesActivePunishmentsAndContinuesTheIds() throws Exception {
        // Steve, an operator, bans Alex from chat, Bob gets a timed mute and Carl a mute that is
        // lifted again, giving three cases to check after the restart: a ban, a still-running
        // tempmute and a lifted mute.
        run("op Steve", "join Steve", "join Alex", "join Bob", "join Carl",
                "chat Steve /ban Alex spam", "tempmute Bob 1h flood", "mute Carl caps", "unmute Carl");
        restart();
        // Alex's ban took id 0, so the saved counter holds 1, the id the next ban takes.
        assertTrue(file("config.yml").contains("Ban-ID: 1"));
        assertTrue(run("join Alex").contains("[refused Alex] [Punishments] You are currently banned for spam"));
        assertTrue(run("join Bob", "chat Bob hi").contains("You are currently tempmuted for flood."));
        assertTrue(run("join Carl", "chat Carl hi").contains("[broadcast] <Carl> hi"));
        // This ban must get id 1, which shows the counter was read back from config.yml rather
        // than started again at 0.
        run("ban Carl grief");
        assertTrue(file("history.yml").contains("ban-1:"));
    }

    @Test
    void kick() throws Exception {
        String output = run("join Alex", "kick Alex spam");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE kicked Alex for spam"));
        assertTrue(output.contains("[kick Alex] spam"));
        // The entry is keyed by type and counter, and its fields sit one level deeper; only the
        // start of the Punished value, the name and an opening parenthesis, is pinned down.
        assertTrue(file("history.yml").contains("kick-0:\n    Punisher: CONSOLE\n    Punished: Alex ("));
    }

    @Test
    void ban() throws Exception {
        String output = run("join Alex", "ban Alex griefing", "join Alex");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE banned Alex for griefing"));
        // Alex is online, so the ban also kicks him with the personal message, and the later join
        // is refused.
        assertTrue(output.contains("[kick Alex] [Punishments] CONSOLE banned you for griefing"));
        assertTrue(output.contains("[refused Alex]"));
        assertTrue(file("history.yml").contains("ban-0:"));
    }

    @Test
    void tempban() throws Exception {
        // "1d2h" is 26 hours, but only "1 day" is matched, because the time left is measured again
        // when shown and may fall just under 1 day 2 hours.
        String output = run("join Alex", "tempban Alex 1d2h griefing", "join Alex");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE tempbanned Alex for griefing"));
        assertTrue(output.contains("[kick Alex] [Punishments] CONSOLE tempbanned you for griefing for 1 day"));
        assertTrue(output.contains("[refused Alex] [Punishments] You are currently tempbanned for griefing. Your tempban will expire in 1 day"));
        assertTrue(file("history.yml").contains("Expiration: "));
    }

    @Test
    void unban() throws Exception {
        // Alex is banned twice before a single unban, so the join that follows shows that one
        // unban clears both.
        String output = run("join Alex", "ban Alex griefing", "ban Alex spam", "unban Alex", "join Alex");
        assertTrue(output.contains("[to CONSOLE] [Punishments] You unbanned Alex"));
        // "joined" followed by a line break marks a plain, accepted join.
        assertTrue(output.contains("[server] Alex joined\n"));
        // Both bans are lifted in history too, so neither comes back after a restart.
        restart();
        assertTrue(run("join Alex").contains("[server] Alex joined\n"));
    }

    @Test
    void mute() throws Exception {
        // The muted player's chat is answered with the reason instead of being broadcast.
        String output = run("join Alex", "mute Alex spam", "chat Alex hello");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE muted Alex for spam"));
        assertTrue(output.contains("[to Alex] [Punishments] CONSOLE muted you for spam"));
        assertTrue(output.contains("[to Alex] [Punishments] You are currently muted for spam"));
        assertFalse(output.contains("<Alex> hello"));
        assertTrue(file("history.yml").contains("mute-0:"));
    }

    @Test
    void tempmute() {
        String output = run("join Alex", "tempmute Alex 30m spam", "chat Alex hello");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE tempmuted Alex for spam"));
        // The time left is measured again when shown, so a millisecond may have passed.
        assertTrue(output.matches("(?s).*\\[to Alex] \\[Punishments] CONSOLE tempmuted you for spam for (30 minutes|29 minutes and 59 seconds)\n.*"), output);
        // The same allowance for a passing millisecond holds for the refusal shown when Alex
        // chats.
        assertTrue(output.matches("(?s).*You are currently tempmuted for spam. Your tempmute will expire in (30 minutes|29 minutes and 59 seconds)\n.*"), output);
        assertFalse(output.contains("<Alex> hello"));
    }

    @Test
    void unmute() {
        String output = run("join Alex", "mute Alex spam", "unmute Alex", "chat Alex hello");
        assertTrue(output.contains("[to CONSOLE] [Punishments] You unmuted Alex"));
        // The lower-case "you" is matched exactly as the plug-in prints it.
        assertTrue(output.contains("[to Alex] [Punishments] you have been unmuted."));
        // An unmuted player's chat is broadcast again as "<Name> text".
        assertTrue(output.contains("[broadcast] <Alex> hello"));
    }

    @Test
    void warn() throws Exception {
        String output = run("join Alex", "warn Alex swearing");
        assertTrue(output.contains("[broadcast] [Punishments] CONSOLE warned Alex for swearing"));
        assertTrue(output.contains("[to Alex] [Punishments] CONSOLE warned you for swearing"));
        assertTrue(file("history.yml").contains("warn-0:"));
    }

    @Test
    void historyListsThePunishmentsWithTheirTime() {
        // History shows the time to the minute as dd-MM-yyyy HH:mm, so the clock is read before
        // and after, and the test still passes when a minute ends between the warning and the
        // listing.
        String before = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
        String output = run("join Alex", "warn Alex swearing", "history Alex");
        String after = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
        assertTrue(output.contains("[to CONSOLE] [Punishments] Alex's history (1/1)\n"));
        String line = "[to CONSOLE] Alex got a warn from CONSOLE for swearing on ";
        assertTrue(output.contains(line + before) || output.contains(line + after), output);
    }

    @Test
    void report() throws Exception {
        assertTrue(run("join Bob", "chat Bob /report Alex hacks a lot").contains("[to Bob] [Punishments] You successfully reported Alex"));
        // The reason is kept whole, spaces included, under the reporter's name, which sits under
        // the reported player's name, which sits under Reports.
        assertTrue(file("reports.yml").contains("Reports:\n  Alex:\n    Bob: hacks a lot\n"));
    }

    @Test
    void reports() {
        assertTrue(run("reports").contains("There are no reports"));
        // The console may file a report too, and "reports" then lists it with its reason.
        run("report Alex hacks");
        assertTrue(run("reports").contains("[to CONSOLE] [Punishments] Alex was reported for hacks"));
    }

    @Test
    void core() {
        assertTrue(run("join Alex", "chat Alex /core").contains("[to Alex] Version » 1.1"));
        // Only a player can use core; from the console it is refused.
        assertTrue(run("core").contains("[to CONSOLE] You cannot use this command in console"));
    }

    @Test
    void loginCheckRefusesAnOfflineBannedPlayerButNotAnExemptOne() {
        // Alex and Steve each join and leave once, so both are known but offline when banned;
        // Steve is an operator.
        run("join Alex", "quit Alex", "op Steve", "join Steve", "quit Steve");
        String output = run("ban Alex griefing", "ban Steve griefing", "join Alex", "join Steve");
        // Neither target was online, so neither ban kicks anyone.
        assertFalse(output.contains("[kick"));
        assertTrue(output.contains("[refused Alex] [Punishments] You are currently banned for griefing"));
        // Steve's ban was recorded, yet as an operator he is let in at login, while Alex is
        // refused.
        assertTrue(output.contains("[server] Steve joined"));
    }

    @Test
    void chatCheckLetsAnExemptMutedPlayerTalk() {
        // Steve is muted while offline and then chats as an operator; Alex, who is not punished,
        // is the control.
        String output = run("join Alex", "op Steve", "join Steve", "quit Steve",
                "mute Steve spam", "join Steve", "chat Steve hi", "chat Alex hello");
        assertTrue(output.contains("[broadcast] <Steve> hi"));
        assertTrue(output.contains("[broadcast] <Alex> hello"));
    }

    @Test
    void playerPunishEventCanBeSeenAndCancelled() throws Exception {
        List<String> seen = new ArrayList<>();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void onPunish(PlayerPunishEvent event) {
                // The event carries the punishment type and both parties, here giving "BAN Alex by
                // CONSOLE".
                seen.add(event.getPunishment().getPunishmentType() + " " + event.getPunished().getName() + " by " + event.getPunisher().getName());
                event.setCancelled(true);
            }
        }, plugin);
        String output = run("join Alex", "ban Alex griefing", "join Alex");
        // Exactly one event is fired, for the ban; the later join fires none.
        assertEquals(List.of("BAN Alex by CONSOLE"), seen);
        assertFalse(output.contains("[broadcast]"));
        assertFalse(output.contains("[refused"));
        // Cancelling stops the broadcast, the ban and the history entry alike.
        assertEquals("", file("history.yml"));
    }
}
