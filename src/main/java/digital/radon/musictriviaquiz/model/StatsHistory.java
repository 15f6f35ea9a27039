package digital.radon.musictriviaquiz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class is used to put the PlayerResult objects together for the stats history.
 */
public class StatsHistory {
    
    @SerializedName("stats")
    private ArrayList<PlayerResult> stats;
    
    public StatsHistory() {
        stats = new ArrayList<>();
    }
    
    /**
     * Gson can set stats to null when the JSON holds "stats": null, so the list is recreated
     * before adding.
     */
    public void addStat(PlayerResult stat) {
        if (stats == null) {
            stats = new ArrayList<>();
        }
        stats.add(stat);
    }
    
    /**
     * Returns the live list, so changes made by callers alter this history.
     */
    public ArrayList<PlayerResult> getStats() {
        return stats;
    }
}
