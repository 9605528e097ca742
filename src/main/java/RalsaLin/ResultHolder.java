/*
 * Holds a primary and a secondary RecordPart, where each setter replaces the earlier value, plus a
 * list that addEntry appends to, keeping duplicates and nulls.
 */
package RalsaLin;

import java.util.ArrayList;

class ResultHolder {
    private RecordPart primary = null;
    private RecordPart secondary = null;
    
    private ArrayList<RecordEntry> oids = new ArrayList<>();
    
    public void setPrimary(RecordPart primary) {
    	this.primary = primary;
    }
    
    public void setSecondary(RecordPart secondary) {
    	this.secondary = secondary;
    }
    
    public void addEntry(RecordEntry oid) {
    	oids.add(oid);
    }
}
