/*
 * Builds a fixed list of trade offers once, in the static block, and answers queries over it.
 * Offers for levels 1 to 5 accumulate as a level rises, while redeemed offers, marked with level
 * 6, are kept apart. available filters the list by level and redeemed state, and byId searches it
 * by id. Items are namespaced id strings.
 */
package com.velnelio.story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jekyll's fixed trade table, by level, plus the table he uses once redeemed. */
public final class TradeTable {
    /** Level of the redeemed table. */
    public static final int REDEEMED = 6;

    private TradeTable() {}

    /**
     * An item id string and a count; nothing here checks that the id exists or that the count is
     * positive.
     */
    public record Stack(String item, int count) {}

    /** A priced offer. */
    public record Trade(
            String id,
            /** The level that unlocks it: 1-5, or {@link #REDEEMED}. */
            int level,
            Stack costA, Stack costB,
            Stack result,
            int uses,
            int xp,
            int progress) {}

    /**
     * Filled only by add during class initialization; ALL is a read-only view that shows the same
     * entries in insertion order.
     */
    private static final List<Trade> LIST = new ArrayList<>();
    public static final List<Trade> ALL = Collections.unmodifiableList(LIST);

    /**
     * These build namespaced item id strings, such as velnelio:sal_volatile.
     */
    static String mod(String path) {
        return "velnelio:" + path;
    }

    static String mc(String path) {
        return "minecraft:" + path;
    }

    /**
     * The argument order matches the Trade record: first cost, optional second cost, result, uses,
     * xp and progress.
     */
    private static void add(String id, int level, Stack a, Stack b, Stack result, int uses, int xp, int progress) {
        LIST.add(new Trade(id, level, a, b, result, uses, xp, progress));
    }

    private static Stack s(String item, int count) {
        return new Stack(item, count);
    }

    /**
     * One shared instance is enough because a Stack's fields are final.
     */
    private static final Stack EMERALD = s(mc("emerald"), 1);

    static {
        // ---- Level 1 ----
        add("paper", 1, s(mc("paper"), 16), null, EMERALD, 6, 1, 1);
        // Reads as six glass bottles for one emerald, usable 6 times, giving 1 xp and 1 progress.
        add("bottles", 1, s(mc("glass_bottle"), 6), null, EMERALD, 6, 1, 1);
        add("salt", 1, EMERALD, null, s(mod("crystalline_salt"), 3), 8, 1, 1);
        // Uses a new stack rather than EMERALD because the count is 3.
        add("restorative", 1, s(mc("emerald"), 3), null, s(mod("physicians_restorative"), 1), 4, 2, 1);

        // ---- Level 2 ----
        add("cinnabar", 2, s(mc("redstone"), 6), null, EMERALD, 6, 3, 2);
        add("phosphorus", 2, s(mc("glowstone_dust"), 5), null, s(mc("emerald"), 2), 6, 3, 3);
        add("sal_volatile", 2, s(mc("emerald"), 2), null, s(mod("sal_volatile"), 2), 6, 2, 1);
        // The only pre-redeemed offer with a second cost, a book.
        add("treatise", 2, s(mc("emerald"), 5), s(mc("book"), 1), s(mod("treatise"), 1), 1, 4, 3);

        // ---- Level 3 ----
        add("toxin", 3, s(mc("fermented_spider_eye"), 2), null, s(mc("emerald"), 2), 6, 5, 4);
        add("brimstone", 3, s(mc("blaze_powder"), 2), null, s(mc("emerald"), 2), 6, 5, 4);
        add("tears", 3, s(mc("ghast_tear"), 1), null, s(mc("emerald"), 4), 3, 8, 7);
        add("key", 3, s(mc("emerald"), 10), null, s(mod("laboratory_key"), 1), 1, 6, 4);

        // ---- Level 4 ----
        add("reagent", 4, s(mod("crimson_reagent"), 2), null, s(mc("emerald"), 5), 4, 8, 10);
        add("membrane", 4, s(mc("phantom_membrane"), 2), null, s(mc("emerald"), 3), 4, 6, 6);
        add("wart", 4, s(mc("nether_wart"), 6), null, s(mc("emerald"), 2), 6, 5, 4);
        add("restorative_case", 4, s(mc("emerald"), 5), null, s(mod("physicians_restorative"), 3), 3, 4, 2);

        // ---- Level 5 ----
        add("reagent_batch", 5, s(mod("crimson_reagent"), 4), null, s(mc("emerald"), 12), 3, 12, 16);
        add("echo", 5, s(mc("echo_shard"), 1), null, s(mc("emerald"), 8), 1, 10, 12);
        add("smelling_salts", 5, s(mc("emerald"), 2), null, s(mod("sal_volatile"), 4), 4, 3, 2);

        // ---- Redeemed ----
        add("freed_paper", REDEEMED, s(mc("paper"), 8), null, EMERALD, 16, 0, 0);
        add("freed_salts", REDEEMED, s(mc("emerald"), 2), null, s(mod("sal_volatile"), 3), 12, 0, 0);
        add("freed_restorative", REDEEMED, s(mc("emerald"), 4), null, s(mod("physicians_restorative"), 3), 12, 0, 0);
        // Redeemed offers give 0 xp and 0 progress.
        add("constitution", REDEEMED, s(mc("emerald"), 16), s(mod("crimson_reagent"), 1), s(mod("elixir_of_constitution"), 1),
                1, 0, 0);
    }

    /** The trades available at {@code level}, or only the redeemed table once redeemed. */
    public static List<Trade> available(int level, boolean redeemed) {
        // Returns a new list each call, so callers may change it.
        List<Trade> out = new ArrayList<>();
        for (Trade t : LIST) {
            // Example: available(3, false) returns the 12 offers of levels 1 to 3; any level of 5
            // or more gives all 19 non-redeemed offers; available(n, true) returns the 4 redeemed
            // offers whatever n is.
            if (redeemed ? t.level() == REDEEMED : t.level() <= level && t.level() != REDEEMED) out.add(t);
        }
        return out;
    }

    /** The trade with this id, or null. */
    public static Trade byId(String id) {
        // Linear search that returns the first match; every id in the table is distinct, and a
        // null id matches nothing.
        for (Trade t : LIST) {
            if (t.id().equals(id)) return t;
        }
        return null;
    }
}
