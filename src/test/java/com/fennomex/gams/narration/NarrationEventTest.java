/*
 * Checks the natural order of NarrationEvent: events built from JSON through Gson sort by period
 * rank, then by time within a period, with a period that has no rank placed ahead of all ranked
 * ones.
 */
package com.fennomex.gams.narration;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NarrationEventTest {

    /**
     * Built through Gson from the JSON keys Id, Periodo and Momento, so the test never sets fields
     * directly.
     */
    private static NarrationEvent event(String id, String period, String moment) {
        return new Gson().fromJson("{\"Id\":\"" + id + "\",\"Periodo\":\"" + period
                + "\",\"Momento\":\"" + moment + "\"}", NarrationEvent.class);
    }

    @Test
    public void sortsByPeriodRankThenTimeWithUnknownPeriodsFirst() {
        List<NarrationEvent> events = new ArrayList<>();
        events.add(event("second-early", "Segundo tempo", "00:05"));
        events.add(event("first-late", "Primeiro tempo", "00:44"));
        events.add(event("unknown", "Aquecimento", "00:50"));
        events.add(event("first-early", "Primeiro tempo", "00:02"));
        events.add(event("end", "Partida encerrada", "00:00"));

        Collections.sort(events);

        List<String> ids = new ArrayList<>();
        for (NarrationEvent e : events) {
            // Ids are read back by serialising each event to a JSON tree.
            ids.add(new Gson().toJsonTree(e).getAsJsonObject().get("Id").getAsString());
        }
        // Aquecimento has no rank, so it leads; Primeiro tempo runs 00:02 then 00:44; Segundo
        // tempo at 00:05 follows despite its smaller time; Partida encerrada at 00:00 comes last.
        assertEquals("[unknown, first-early, first-late, second-early, end]", ids.toString());
    }
}
