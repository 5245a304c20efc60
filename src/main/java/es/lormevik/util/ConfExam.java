/*
 * Mutable exam settings that one screen fills through setters and passes to another as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, and the
 * chosen years or subjects travel as a list that is turned back into a set. getAnalyticsLabel
 * turns the type and flags into a readable label.
 */
package es.lormevik.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How the next exam is chosen, handed between screens: the stored exam's id, its type (1
 * official, 2 random, 3 subjects, 7 favourites...), its length, the fast / failed / blank
 * flags and the chosen years or subjects.
 */
public class ConfExam implements Parcelable {

    private int id;
    private int type;
    private int length;
    private boolean fastExam;
    private boolean failedQuestionsExam;
    private boolean blankQuestionsExam;
    /**
     * Year or subject ids; being a set, choosing one twice keeps a single entry, and no iteration
     * order is kept.
     */
    private HashSet<Integer> listSelectableItems = new HashSet<>();

    public ConfExam() {
    }

    protected ConfExam(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        length = in.readInt();
        fastExam = in.readByte() != 0;
        failedQuestionsExam = in.readByte() != 0;
        blankQuestionsExam = in.readByte() != 0;
        // readList fills a List, so the items land in a temporary ArrayList first and are then
        // copied into the set.
        List<Integer> items = new ArrayList<>();
        in.readList(items, Integer.class.getClassLoader());
        listSelectableItems.addAll(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(length);
        dest.writeByte((byte) (fastExam ? 1 : 0));
        dest.writeByte((byte) (failedQuestionsExam ? 1 : 0));
        dest.writeByte((byte) (blankQuestionsExam ? 1 : 0));
        // writeList takes a List, so the set is copied into one; the written order is the set's
        // iteration order.
        dest.writeList(new ArrayList<>(listSelectableItems));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConfExam> CREATOR = new Creator<ConfExam>() {
        public ConfExam createFromParcel(Parcel in) { return new ConfExam(in); }

        public ConfExam[] newArray(int size) { return new ConfExam[size]; }
    };

    /**
     * The exam's kind for analytics, e.g. "Aleatorio rapido".
     */
    public String getAnalyticsLabel() {
        String label;
        // Unlisted types fall back to "Tipo " plus the number, so type 5 with failedQuestionsExam
        // gives "Tipo 5 falladas".
        switch (type) {
            case 1: label = "Convocatoria"; break;
            case 2: label = "Aleatorio"; break;
            case 3: label = "Asignaturas"; break;
            case 7: label = "Favoritas"; break;
            default: label = "Tipo " + type;
        }
        // Flags are appended in a fixed order and stack: type 3 with fast and blank gives
        // "Asignaturas rapido en blanco".
        if (fastExam) label += " rapido";
        if (failedQuestionsExam) label += " falladas";
        if (blankQuestionsExam) label += " en blanco";
        return label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isFastExam() {
        return fastExam;
    }

    public void setFastExam(boolean fastExam) {
        this.fastExam = fastExam;
    }

    public boolean isFailedQuestionsExam() {
        return failedQuestionsExam;
    }

    public void setFailedQuestionsExam(boolean failedQuestionsExam) {
        this.failedQuestionsExam = failedQuestionsExam;
    }

    public boolean isBlankQuestionsExam() {
        return blankQuestionsExam;
    }

    public void setBlankQuestionsExam(boolean blankQuestionsExam) {
        this.blankQuestionsExam = blankQuestionsExam;
    }

    /**
     * Returns the set itself, not a copy, so selections are added and removed through it; there is
     * no setter.
     */
    public Set<Integer> getListSelectableItems() {
        return listSelectableItems;
    }
}
