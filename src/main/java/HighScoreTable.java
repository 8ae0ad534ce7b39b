/*
 * Keeps one list of ScoreEntry objects per category, ordered from highest to lowest score and
 * capped at maxEntries, and stores them in a record store. The constructor builds an empty Vector
 * for each category and then calls load, which fills them only when the stored signature and
 * category count match; otherwise the lists stay empty. insert adds a copy, re-sorts, drops the
 * lowest entry if the cap is exceeded, and then rewrites the whole table through save. getList
 * returns the live Vector, so changes a caller makes to it change the table itself.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class HighScoreTable
{
    /**
     * Per-category cap, also used as each Vector's initial capacity; both load and insert enforce
     * it.
     */
    private final int maxEntries;
    private final String recordName;
    /**
     * Written first in the record and compared on load, so a different signature makes load ignore
     * the saved scores.
     */
    private final String signature;
    /**
     * Indexed directly by every category argument, so an out-of-range category throws
     * ArrayIndexOutOfBoundsException.
     */
    private final Vector[] entries;

    public HighScoreTable(String recordName, String signature,
                          int categoryCount, int maxEntries,
                          boolean abandonOnError)
    {
        this.recordName = recordName;
        this.maxEntries = maxEntries;
        this.signature = signature;

        entries = new Vector[categoryCount];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new Vector(maxEntries);

        // Must run after the vectors are created, because load appends into entries[i].
        load();
    }

    /**
     * The first element is the highest score because insert keeps each list in descending order;
     * an empty list gives null.
     */
    public final ScoreEntry getTop(int category)
    {
        int size = entries[category].size();
        return (size == 0) ? null : (ScoreEntry)entries[category].elementAt(0);
    }

    /**
     * True while the list has room, or when the score strictly beats the lowest one kept; with a
     * full list whose last score is 120, 120 fails and 121 qualifies.
     */
    public final boolean qualifies(int category, ScoreEntry entry)
    {
        int size = entries[category].size();

        return
            size < maxEntries ||
            entry.score > ((ScoreEntry)entries[category].elementAt(size - 1)).score;
    }

    public final Vector getList(int category)
    {
        return entries[category];
    }

    /**
     * Record layout: signature, category count, then for each category an entry count followed by
     * name, level and score per entry; load reads the same order, so the two must change together.
     */
    private synchronized void save()
    {
        RecordStore store = Platform.openStore(recordName, true, false);
        ByteArrayOutputStream recordBytes = new ByteArrayOutputStream();
        DataOutputStream recordStream = new DataOutputStream(recordBytes);

        try
        {
            recordStream.writeUTF(signature);

            recordStream.writeInt(entries.length);
            for (int i = 0; i < entries.length; i++)
            {
                recordStream.writeInt(entries[i].size());
                for (int j = 0; j < entries[i].size(); j++)
                {
                    ScoreEntry entry = (ScoreEntry)entries[i].elementAt(j);
                    recordStream.writeUTF(entry.name);
                    recordStream.writeInt(entry.level);
                    recordStream.writeInt(entry.score);
                }
            }
        }
        catch (IOException e) { }

        Platform.writeRecord(store, recordBytes);
        Platform.closeStore(store, null, recordStream);
    }

    /**
     * Reads record 1. Entries beyond maxEntries are still read, to keep the stream aligned, but
     * are not kept: with 12 stored and a cap of 10, the first 10 are added.
     */
    private void load()
    {
        RecordStore store = Platform.openStore(recordName, false, false);
        DataInputStream recordStream = Platform.readRecord(store, 1);

        if (recordStream != null)
        {
            try
            {
                String sign = recordStream.readUTF();
                if (signature.equals(sign) &&
                    recordStream.readInt() == entries.length)
                {
                    for (int i = 0; i < entries.length; i++)
                    {
                        int count = recordStream.readInt();
                        int countAdded = 0;
                        for (int j = 0; j < count; j++)
                        {
                            ScoreEntry entry = new ScoreEntry(recordStream.readUTF(),
                                                              recordStream.readInt(),
                                                              recordStream.readInt());
                            if (countAdded < maxEntries)
                            {
                                entries[i].addElement(entry);
                                countAdded++;
                            }
                        }
                    }
                }
            }
            catch (IOException e) { }
        }

        Platform.closeStore(store, recordStream, null);
    }

    /**
     * Stores a copy, so later changes to the caller's object do not reach the table.
     */
    public final void insert(int category, ScoreEntry newEntry)
    {
        if (newEntry == null)
            return;

        ScoreEntry newCopy = new ScoreEntry(newEntry.name, newEntry.level, newEntry.score);
        entries[category].addElement(newCopy);

        boolean swapped;
        int n = entries[category].size();

        // Bubble sort, descending. Appending 250 to [300,200,100] gives the first pass
        // [300,200,250,100] and the second [300,250,200,100]. Swaps happen only on strictly lower
        // scores, so a new entry stays behind equal scores.
        do
        {
            swapped = false;
            for (int i = 0; i < n - 1; i++)
            {
                ScoreEntry entry1 = (ScoreEntry)entries[category].elementAt(i);
                ScoreEntry entry2 = (ScoreEntry)entries[category].elementAt(i + 1);

                if (entry1.score < entry2.score)
                {
                    entries[category].setElementAt(entry2, i);
                    entries[category].setElementAt(entry1, i + 1);
                    swapped = true;
                }
            }
            n--;
        }
        while (swapped && n >= 0);

        // Only one entry is added per call, so removing the last one brings the list back to the
        // cap.
        if (entries[category].size() > maxEntries)
            entries[category].removeElementAt(entries[category].size() - 1);

        // Each insertion rewrites every category.
        save();
    }
}
