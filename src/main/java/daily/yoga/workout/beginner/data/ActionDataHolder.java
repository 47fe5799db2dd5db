package daily.yoga.workout.beginner.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The body-part libraries listed by LibraryAdapter. Adapters keep this list, so it is refilled in
 * place.
 */
public class ActionDataHolder {

    public static final List<LibraryItem> items = new ArrayList<>();

    /**
     * Parts 1 to 8 are abs, glute, arm, leg, chest, waist, back and yoga, as LibraryAdapter maps
     * them.
     */
    public static void load() {
        items.clear();
        for (int part = 1; part <= 8; part++) {
            items.add(new LibraryItem(1, part));
        }
    }

    public static void loadData() {
        load();
    }

    /**
     * type is 0 for an ad row and 1 for a library row.
     */
    public static class LibraryItem {
        public int type;
        public int part;

        public LibraryItem(int type, int part) {
            this.type = type;
            this.part = part;
        }
    }
}
