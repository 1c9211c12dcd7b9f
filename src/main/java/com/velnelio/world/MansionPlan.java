/*
 * Builds a fixed house-and-laboratory layout in memory as a grid of block-state strings, W=35 by
 * D=58 by H=27 cells, and records runtime markers alongside it. build() creates the plan and runs
 * make(), whose steps write cells through set() and fill(). Later writes replace earlier ones, so
 * the call order decides what stands where rooms, doors, windows and paths overlap. Each write
 * interns its state string, so cells hold short indices into a palette that starts with the KEEP
 * placeholder at index 0. The supplied random function is used only for the library shelves, and
 * features are appended in the order the room builders run.
 */
package com.velnelio.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/**
 * The mansion laid out as a grid of block states.
 *
 * <p>It is plain data: a palette of block-state strings over a W*D*H cell
 * grid, plus the features the engine reads back at runtime.
 */
public final class MansionPlan {

    /** The x extent of the plan. */
    public static final int W = 35;
    /** The z extent. */
    public static final int D = 58;
    /**
     * The y extent: heights run 0..26, and foundations() clears the house column up to H-1.
     */
    public static final int H = 27;
    /**
     * Palette index 0, and the value every cell starts with because the short array is
     * zero-filled; at() also returns it outside the grid, so it means no state set, unlike AIR,
     * which is written on purpose to clear space.
     */
    public static final String KEEP = "";
    public static final String AIR = "minecraft:air";

    /** Floor levels, in blocks above the ground floor. */
    public static final int G = 0;
    /**
     * First-floor level: its boards sit at y=6 and its rooms fill y=7..11, with the ceiling at
     * F1+6=12.
     */
    public static final int F1 = 6;
    /**
     * Roofs start one above this, at y=13 (base = ATTIC + 1 in roofs()).
     */
    public static final int ATTIC = 12;

    /**
     * The data string each type carries, as used here: LOOT a room name, DOCUMENT and LECTERN a
     * namespaced id, SPOT an upper-case label, MARK three colon-separated fields (a kind, a facing
     * and a number), and DOCTOR nothing.
     */
    public enum FeatureType { LOOT, DOCUMENT, LECTERN, DOCTOR, SPOT, MARK }

    /**
     * One thing the engine reads out of the plan at runtime: a loot container,
     * a document, a lectern, the doctor's place, a spot or a mark.
     */
    public record Feature(FeatureType type, int x, int y, int z, String data) {}

    /**
     * One palette index per cell, laid out by idx(); since the array starts zero-filled, a cell
     * that is never written reads as KEEP.
     */
    private final short[] cells = new short[W * D * H];
    /**
     * Index-to-state list; cells store positions in it, so its entries must keep their order once
     * written.
     */
    private final List<String> palette = new ArrayList<>();
    /**
     * Reverse of palette, mapping each state to its index so set() can reuse an entry; set() and
     * the constructor add to both maps together, which keeps them in step.
     */
    private final Map<String, Short> index = new HashMap<>();
    /**
     * Runtime markers in the order they were added; they sit beside the grid and are not tied to
     * any cell's state.
     */
    private final List<Feature> features = new ArrayList<>();
    /**
     * Called as rng.applyAsInt(bound) through r(); only library() draws from it, so the same
     * sequence of results always yields the same plan.
     */
    private final IntUnaryOperator rng;

    /**
     * Puts the placeholder at index 0 before any set() call, so zero-filled cells and the palette
     * agree; the next new state then gets index 1.
     */
    private MansionPlan(IntUnaryOperator rng) {
        this.rng = rng;
        this.palette.add(KEEP);
        this.index.put(KEEP, (short) 0);
    }

    /** Builds the plan. {@code rng.applyAsInt(bound)} returns [0, bound). */
    public static MansionPlan build(IntUnaryOperator rng) {
        // make() runs to completion inside the factory, so callers only ever receive a finished
        // plan.
        MansionPlan p = new MansionPlan(rng);
        p.make();
        return p;
    }

    /**
     * Bounds test shared by at(), paletteIndex() and set(); x is checked against W, y against H
     * and z against D, matching the layout idx() uses.
     */
    public static boolean inside(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < W && y < H && z < D;
    }

    /**
     * x varies fastest, then z, then y, so one horizontal layer is W*D = 2030 cells. Example:
     * idx(1, 2, 3) = (2*58 + 3)*35 + 1 = 4166, and the last cell (34, 26, 57) gives 54809, one
     * less than the array length.
     */
    private static int idx(int x, int y, int z) {
        return (y * D + z) * W + x;
    }

    /** The block-state string at {@code (x,y,z)}, or KEEP ("") if unset or outside. */
    public String at(int x, int y, int z) {
        // Outside the grid it answers KEEP instead of throwing, so neighbour lookups such as the
        // backing check in sconces() can probe past the edges.
        return inside(x, y, z) ? palette.get(cells[idx(x, y, z)]) : KEEP;
    }

    public int paletteIndex(int x, int y, int z) {
        // Returns 0 both for cells never written and for coordinates outside the grid; the value
        // indexes palette().
        return inside(x, y, z) ? cells[idx(x, y, z)] : 0;
    }

    public List<String> palette() {
        // The plan's own list, not a copy; its order is what the cell indices refer to.
        return palette;
    }

    public List<Feature> features() {
        // The plan's own list, in the order the room builders added entries.
        return features;
    }

    /** True if the ground cell under a column is built, neither unset nor air. */
    public boolean founded(int x, int z) {
        // Looks only at the ground layer y=G=0: the house plinth or a gravel path counts as
        // founded, while a corner such as (0, 0, 0), which no step writes, does not.
        String foot = at(x, 0, z);
        return !foot.equals(KEEP) && !foot.equals(AIR);
    }

    /**
     * Writes outside the grid are dropped without error, which lets a fill run past the edges. A
     * state seen for the first time is appended and gets the next index: the first writes, in
     * foundations(), give stone bricks index 1, grass block 2, air 3 and gravel 4. Writing a cell
     * again only replaces its index, and palette entries stay in place.
     */
    private void set(int x, int y, int z, String state) {
        if (!inside(x, y, z)) return;
        Short i = index.get(state);
        if (i == null) {
            i = (short) palette.size();
            palette.add(state);
            index.put(state, i);
        }
        cells[idx(x, y, z)] = i;
    }

    /**
     * Inclusive box between two corners given in either order; each cell goes through set(), so
     * any part outside the grid is clipped. Example: fill(1, 0, 1, 33, 0, 27, s) writes 33*1*27 =
     * 891 cells.
     */
    private void fill(int x0, int y0, int z0, int x1, int y1, int z1,
                      String state) {
        for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
                    set(x, y, z, state);
    }

    private boolean is(int x, int y, int z, String prefix) {
        return at(x, y, z).startsWith(prefix);
    }

    /**
     * For bounds of 0 or 1 it returns 0 without calling the generator, so such calls never consume
     * a value from the sequence.
     */
    private int r(int bound) {
        return bound <= 1 ? 0 : rng.applyAsInt(bound);
    }

    /**
     * No bounds check and no merging: one cell may carry several features, as the study's DOCTOR
     * and SPOT at (8, 7, 6) do.
     */
    private void feature(FeatureType type, int x, int y, int z, String data) {
        features.add(new Feature(type, x, y, z, data));
    }

    // ── state helpers ──────────────────────────────────────────────────

    private static String mc(String b) {
        // Prefixes the platform namespace, e.g. mc("bricks") gives minecraft:bricks; any property
        // list already in b is kept unchanged.
        return "minecraft:" + b;
    }

    private static String jh(String b) {
        // Same as mc() with the velnelio namespace, used for transom, gas_sconce, chandelier and
        // the plan's other non-minecraft states.
        return "velnelio:" + b;
    }

    /**
     * Builds the stair id from a material stem: stairs("dark_oak", "north", false) gives
     * minecraft:dark_oak_stairs[facing=north,half=bottom]; roofs() passes ROOF and gets
     * deepslate_tile_stairs.
     */
    private static String stairs(String wood, String facing, boolean top) {
        return mc(wood + "_stairs") + "[facing=" + facing + ",half="
                + (top ? "top" : "bottom") + "]";
    }

    /**
     * slab("spruce", true) gives minecraft:spruce_slab[type=top], the raised half used for table
     * tops, shelves and mantels.
     */
    private static String slab(String wood, boolean top) {
        return mc(wood + "_slab") + "[type=" + (top ? "top" : "bottom") + "]";
    }

    /**
     * Yields a single bracketed property; callers append more by replacing the closing bracket, so
     * a chest becomes [facing=south,type=single,waterlogged=false]. That works only while the
     * result holds exactly one ']'.
     */
    private static String facing(String block, String facing) {
        return block + "[facing=" + facing + "]";
    }

    private static String opposite(String f) {
        return switch (f) {
            case "north" -> "south";
            case "south" -> "north";
            case "east" -> "west";
            default -> "east";
        };
    }

    /** Facing rotated 90 degrees clockwise seen from above. */
    private static String cw(String f) {
        // Any value other than north, east or south, west included, maps to north.
        return switch (f) {
            case "north" -> "east";
            case "east" -> "south";
            case "south" -> "west";
            default -> "north";
        };
    }

    /** Step a cell along a horizontal facing, returning {dx, dz}. */
    private static int[] step(String f) {
        // In this plan north steps to +z and south to -z, east is +x and anything else -x.
        // doubleDoor() and sconces() both depend on this mapping, so changing it moves every
        // second door leaf and every sconce.
        return switch (f) {
            case "north" -> new int[]{0, 1};
            case "south" -> new int[]{0, -1};
            case "east" -> new int[]{1, 0};
            default -> new int[]{-1, 0};
        };
    }

    // ── material palette (one place to retune the whole house) ─────────

    static final String BRICK = mc("bricks");
    static final String TRIM = mc("stone_bricks");
    static final String TRIM_SLAB_TOP = mc("stone_brick_slab[type=top]");
    static final String PANEL = mc("spruce_planks");
    static final String WAINSCOT = mc("dark_oak_planks");
    static final String BEAM = mc("stripped_dark_oak_log[axis=y]");
    static final String FLOOR = mc("dark_oak_planks");
    static final String CEILING = mc("dark_oak_planks");
    static final String LAB_WALL = mc("stone_bricks");
    /**
     * A material stem, not a state; only stairs() turns it into a block id.
     */
    static final String ROOF = "deepslate_tile"; // -> deepslate_tile_stairs
    static final String PANE = mc("glass_pane");

    /** Height of the laboratory roof. */
    static final int LAB_ROOF = 12;

    /**
     * Step count for the laboratory's stair to its upper floor; stairRun() rises one block per
     * step from G, so the top step lands at y=5, the level of that floor's planks.
     */
    static final int GALLERY = 5;

    /** Weathered stone for the laboratory and court walls, varied by position. */
    private String labWall(int x, int y, int z) {
        // A hash of the position modulo 13 picks the stone: residues 0, 1 and 2 give cracked,
        // mossy and tuff bricks and the other ten give plain, so about 3 cells in 13 vary.
        // Example: (4, 1, 36) gives 393 mod 13 = 3, plain; (4, 1, 45) gives 456 mod 13 = 1, mossy.
        int n = Math.floorMod(x * 31 + y * 17 + z * 7, 13);
        return n == 0 ? mc("cracked_stone_bricks")
                : n == 1 ? mc("mossy_stone_bricks") : n == 2 ? mc("tuff_bricks") : LAB_WALL;
    }

    /** Mostly bricks, with an occasional mud brick varied by position. */
    private String brick(int x, int y, int z) {
        // Only residue 0 of 23 swaps in mud bricks, about one cell in 23, always the same cells
        // for the same positions. Example: (2, 1, 12) gives 26 + 7 + 36 = 69 = 3*23, a mud brick;
        // (2, 1, 2) gives 39 mod 23 = 16, plain brick.
        int n = Math.floorMod(x * 13 + y * 7 + z * 3, 23);
        return n == 0 ? mc("mud_bricks") : BRICK;
    }

    // ── the house ──────────────────────────────────────────────────────

    private void make() {
        // Order matters because later writes win: the house floors overwrite the plinth, court()
        // lays the lawn again, and street() paves over the lab quad's z=56 row and the ends of the
        // gravel paths. Features are listed in this same order.
        foundations();
        house();
        court();
        laboratory();
        street();
    }

    /**
     * Lays the ground layer, then clears the space above each zone, so those cells become explicit
     * AIR rather than KEEP.
     */
    private void foundations() {
        // plinth under the house
        fill(1, G, 1, W - 2, G, 27, TRIM);
        // lawn between the house and the laboratory
        fill(2, G, 28, W - 3, G, 35, mc("grass_block"));
        // the lab quad
        fill(3, G, 36, W - 4, G, 56, TRIM);
        // clear the space above
        fill(1, G + 1, 0, W - 2, H - 1, 27, AIR);
        // The lawn and the laboratory zone are cleared only up to y=16, while the house column is
        // cleared to the top of the grid.
        fill(2, G + 1, 28, W - 3, 16, 35, AIR);
        // The laboratory clearance runs to z=57, the last row of the grid, which the street later
        // uses.
        fill(3, G + 1, 36, W - 4, 16, 57, AIR);
        // gravel side paths
        for (int z = 29; z <= 57; z++)
            for (int x : new int[]{0, 1, W - 2, W - 1}) {
                set(x, G, z, mc("gravel"));
                // clear footway above
                fill(x, G + 1, z, x, G + 4, z, AIR);
            }
    }

    /**
     * Shell, floors, inner walls, windows and doors come first, then each room method furnishes
     * its space, and roofs() runs last. Windows come before doors, so where both claim a cell, as
     * the back door at x=28..29 in wall z=27 meets a ground-floor window, the door leaves and
     * transom replace the panes and lower trim.
     */
    private void house() {
        // ── exterior shell ─────────────────────────────────────────────
        for (int y = G + 1; y <= F1 + 6; y++) {
            // Both long walls, z=2 in front and z=27 behind, span x=2..32 from y=1 to y=12, each
            // cell varied by brick().
            for (int x = 2; x <= W - 3; x++) {
                set(x, y, 2, brick(x, y, 2));
                set(x, y, 27, brick(x, y, 27));
            }
            // Side walls at x=2 and x=32 cover z=2..27, so the four corners are written twice
            // before the buttresses replace them.
            for (int z = 2; z <= 27; z++) {
                set(2, y, z, brick(2, y, z));
                set(W - 3, y, z, brick(W - 3, y, z));
            }
        }
        // buttresses at the four corners
        for (int[] c : new int[][]{{2, 2}, {W - 3, 2}, {2, 27}, {W - 3, 27}})
            fill(c[0], G + 1, c[1], c[0], F1 + 6, c[1], TRIM);
        // string courses between storeys
        for (int x = 2; x <= W - 3; x++)
            for (int z : new int[]{2, 27}) {
                set(x, F1, z, TRIM);
                set(x, F1 + 6, z, TRIM);
            }
        // Side-wall string courses at y=6 and y=12, matching the front and back ones.
        for (int z = 2; z <= 27; z++) {
            set(2, F1, z, TRIM);
            set(W - 3, F1, z, TRIM);
            set(2, F1 + 6, z, TRIM);
            set(W - 3, F1 + 6, z, TRIM);
        }
        // brim at the eaves
        for (int x = 1; x <= W - 2; x++) {
            set(x, F1 + 6, 1, stairs("stone_brick", "north", true));
            set(x, F1 + 6, 28, stairs("stone_brick", "south", true));
        }
        // ── floors ─────────────────────────────────────────────────────
        fill(3, G, 3, W - 4, G, 26, FLOOR);
        // First-floor boards at y=6 and the ceiling at y=12 cover x=3..31, z=3..26, the inside of
        // the shell.
        fill(3, F1, 3, W - 4, F1, 26, FLOOR);
        fill(3, F1 + 6, 3, W - 4, F1 + 6, 26, CEILING);
        // chequered marble hall floor
        for (int x = 13; x <= 21; x++)
            for (int z = 3; z <= 26; z++)
                set(x, G, z, (x + z) % 2 == 0 ? mc("smooth_quartz")
                        : mc("polished_blackstone"));
        // ── inner walls: panelling with wainscot rails, beams at the ends ──
        for (int floorY : new int[]{G, F1}) {
            // Each storey's inner walls run five high, y=1..5 and y=7..11; the bottom and top rows
            // are WAINSCOT rails and the three rows between are PANEL.
            for (int y = floorY + 1; y <= floorY + 5; y++) {
                String m = (y == floorY + 1 || y == floorY + 5)
                        ? WAINSCOT : PANEL;
                // the two hall walls
                for (int z = 3; z <= 26; z++) {
                    set(12, y, z, m);
                    set(W - 13, y, z, m);
                }
                // cross walls of the side wings
                for (int x = 3; x <= 11; x++)
                    set(x, y, 14, m);
                // East-wing cross wall; together with the west one, both at z=14, it splits each
                // wing into a front room and a back room.
                for (int x = 23; x <= 31; x++)
                    set(x, y, 14, m);
            }
            // Six upright beams at the hall wall ends and where the cross walls meet them, written
            // after the panelling so they replace it.
            for (int[] c : new int[][]{{12, 14}, {W - 13, 14}, {12, 3},
                    {W - 13, 3}, {12, 26}, {W - 13, 26}})
                fill(c[0], floorY + 1, c[1], c[0], floorY + 5, c[1], BEAM);
        }
        // first-floor partition between the hidden room and the bedroom
        for (int y = F1 + 1; y <= F1 + 5; y++)
            for (int x = 3; x <= 11; x++)
                set(x, y, 20, y == F1 + 1 || y == F1 + 5 ? WAINSCOT : PANEL);

        // ── windows: panes with a sill and head course ─────────────────
        int[] frontWin = {5, 8, 25, 28};
        // Each front-window x starts a two-wide pair, so x=5 covers 5..6; both storeys, at y=2 and
        // y=8, get panes in the front wall z=2 and the back wall z=27.
        for (int x : frontWin) {
            window(x, G + 2, 2, "x");
            window(x, G + 8, 2, "x");
            window(x, G + 2, 27, "x");
            window(x, G + 8, 27, "x");
        }
        window(14, F1 + 2, 2, "x");
        window(19, F1 + 2, 2, "x");
        // single-width windows beside the front door
        window(14, G + 2, 2, "x1");
        window(20, G + 2, 2, "x1");
        // East side-wall windows run along z: z=5 covers 5..6 and z=23 covers 23..24, each on both
        // storeys.
        for (int z : new int[]{5, 23}) {
            window(W - 3, G + 2, z, "z");
            window(W - 3, G + 8, z, "z");
        }
        // The only west-wall window, lighting the bedroom; sconces() later skips the sconce whose
        // backing would be this pane.
        window(2, F1 + 2, 23, "z");

        // ── doors ──────────────────────────────────────────────────────
        doubleDoor(16, G + 1, 2, "north", "east", mc("dark_oak_door"));
        doubleDoor(16, G + 1, 27, "north", "east", mc("dark_oak_door"));
        doubleDoor(28, G + 1, 27, "north", "east", mc("spruce_door"));
        doubleDoor(12, G + 1, 7, "west", "north", mc("dark_oak_door")); // parlour
        doubleDoor(12, G + 1, 20, "west", "north", mc("dark_oak_door")); // dining
        doubleDoor(W - 13, G + 1, 7, "east", "north", mc("dark_oak_door")); // consulting
        doubleDoor(W - 13, G + 1, 24, "east", "north", mc("spruce_door")); // kitchen
        // Doors through the z=14 cross walls: x=6..7 joins parlour and dining room, x=26..27 the
        // consulting room and kitchen.
        doubleDoor(6, G + 1, 14, "north", "east", mc("dark_oak_door"));
        doubleDoor(26, G + 1, 14, "north", "east", mc("spruce_door"));
        // First-floor doors in the hall walls; the x=12 door at z=23..24 opens into the bedroom,
        // south of the hidden room at z=15..19.
        doubleDoor(12, F1 + 1, 7, "west", "north", mc("dark_oak_door"));
        doubleDoor(12, F1 + 1, 23, "west", "north", mc("dark_oak_door"));
        doubleDoor(W - 13, F1 + 1, 7, "east", "north", mc("dark_oak_door"));
        doubleDoor(W - 13, F1 + 1, 24, "east", "north", mc("dark_oak_door"));

        // ── entry porch ────────────────────────────────────────────────
        porch();

        // ── grand hall ─────────────────────────────────────────────────
        hall();

        // ── parlour ────────────────────────────────────────────────────
        parlour();

        // ── dining room ────────────────────────────────────────────────
        dining();

        // ── consulting room ────────────────────────────────────────────
        consulting();

        // ── kitchen ────────────────────────────────────────────────────
        kitchen();

        // ── study ──────────────────────────────────────────────────────
        study();

        // ── hidden room behind the study bookcase ──────────────────────
        hiddenRoom();

        // ── doctor's bedroom ───────────────────────────────────────────
        bedroom();

        // ── library ────────────────────────────────────────────────────
        library();

        // ── guest room ─────────────────────────────────────────────────
        guestRoom();

        // ── roofs ──────────────────────────────────────────────────────
        roofs();
    }

    /** Glass panes two high with a trim block below and above. */
    private void window(int x, int y, int z, String axis) {
        // "x1" is a single-width window along x
        int n = axis.equals("x1") ? 1 : 2;
        // Every axis string except "z" runs along x, and only "x1" is one cell wide. Example:
        // window(14, 2, 2, "x1") sets panes at (14, 2..3, 2) with trim at y=1 and y=4.
        boolean alongX = !axis.equals("z");
        for (int i = 0; i < n; i++) {
            int wx = alongX ? x + i : x;
            int wz = alongX ? z : z + i;
            set(wx, y, wz, PANE);
            set(wx, y + 1, wz, PANE);
            set(wx, y - 1, wz, TRIM);
            set(wx, y + 2, wz, TRIM);
        }
    }

    /**
     * A double doorway: two closed leaves with a transom above each.
     *
     * @param along direction from the first leaf to the second
     */
    private void doubleDoor(int cx, int y, int z, String facing,
            String along, String door) {
        // The second leaf is one step along the given direction using step()'s mapping: along
        // "east" puts it at cx+1, along "north" at z+1.
        int[] d = step(along);
        int lx = cx, lz = z;
        int rx = cx + d[0], rz = z + d[1];
        // hinges on the outer sides so the leaves swing apart
        boolean leftAgainstCorner = cw(facing).equals(along);
        for (int[] leaf : new int[][]{
                {lx, lz, leftAgainstCorner ? 1 : 0},
                {rx, rz, leftAgainstCorner ? 0 : 1}
        }) {
            // Each leaf takes three cells: the lower half at y, the upper half at y+1 and a
            // transom at y+2, all closed and unpowered.
            String hinge = leaf[2] == 1 ? "left" : "right";
            set(leaf[0], y, leaf[1], door + "[facing=" + facing
                    + ",half=lower,hinge=" + hinge + ",open=false,powered=false]");
            set(leaf[0], y + 1, leaf[1], door + "[facing=" + facing
                    + ",half=upper,hinge=" + hinge + ",open=false,powered=false]");
            set(leaf[0], y + 2, leaf[1],
                    jh("transom[facing=" + facing + "]"));
        }
    }

    /**
     * Works on the strip at z=0..1, outside the front wall at z=2.
     */
    private void porch() {
        // iron railing along the front, open in front of the steps
        for (int x = 1; x <= W - 2; x++) {
            // Bars skip x=15..18, the gap before the steps. Each bar's east and west flags are
            // true only when that neighbour also gets bars: x=14 links west to 13 but not east to
            // 15, and x=1 and x=33 have no outer link.
            if (x < 15 || x > 18)
                set(x, G + 1, 0, mc("iron_bars[east=" + (x < W - 2 && (x + 1 < 15 || x + 1 > 18))
                        + ",west=" + (x > 1 && (x - 1 < 15 || x - 1 > 18))
                        + ",north=false,south=false,waterlogged=false]"));
            set(x, G, 0, TRIM);
        }
        // Replaces the trim just laid at x=15..18 on rows z=0 and z=1 with the step paving.
        fill(15, G, 0, 18, G, 1, mc("polished_andesite"));
        // quartz columns, stone canopy, lanterns
        for (int x : new int[]{14, 19}) {
            fill(x, G + 1, 1, x, G + 3, 1, mc("quartz_pillar[axis=y]"));
        }
        // Canopy slab over x=14..19, z=0..1 at y=4, resting on the quartz columns that reach y=3.
        fill(14, G + 4, 0, 19, G + 4, 1, TRIM_SLAB_TOP);
        set(16, G + 4, 1, mc("lantern[hanging=false,waterlogged=false]"));
        set(15, G + 3, 1, mc("lantern[hanging=true,waterlogged=false]"));
        set(18, G + 3, 1, mc("lantern[hanging=true,waterlogged=false]"));
        // potted azaleas along the front
        for (int x : new int[]{4, 9, 25, 30})
            set(x, G + 1, 1, mc("potted_azalea_bush"));
    }

    private void hall() {
        // grand stair up to the first floor
        stairRun(19, 21, 12, G, F1, "dark_oak", PANEL);
        // stairRun gives six steps at x=19..21, from y=1 at z=12 to y=6 at z=22, two cells per
        // step; this cut removes the first-floor boards over z=14..21 so the flight passes up
        // through y=6.
        fill(19, G + 6, 14, 21, G + 6, 21, AIR);
        // At x=18 solid PANEL follows each step pair's height with a fence post on top; the last
        // pair, z=20..21 (k=4), is panel to the top instead. Example: k=2 covers z=16..17 with
        // panel at y=1..3 and a fence at y=4.
        for (int k = 0; k < 5; k++)                       // balustrade
            for (int dz = 0; dz < 2; dz++) {
                int z = 12 + 2 * k + dz;
                for (int y = G + 1; y <= G + 1 + k; y++)
                    set(18, y, z, PANEL);
                set(18, G + 2 + k, z, k < 4 ? mc("dark_oak_fence") : PANEL);
            }
        // railing around the stair well
        for (int z = 13; z <= 23; z++)
            set(18, G + 7, z, mc("dark_oak_fence"));
        // Fences along z=13 close the well's north side, meeting the rail that runs along x=18.
        for (int x = 19; x <= 21; x++)
            set(x, G + 7, 13, mc("dark_oak_fence"));
        // red carpet up the hall, broken where the stair starts
        for (int z = 4; z <= 25; z++)
            if (z < 15 || z > 18) {
                set(16, G + 1, z, mc("red_carpet"));
                set(17, G + 1, z, mc("red_carpet"));
            }
        // One chandelier hangs under the first floor at y=5, the other two under the ceiling at
        // y=11.
        chandelier(16, G + 5, 8);
        chandelier(16, G + 11, 8);
        chandelier(16, G + 11, 22);
        // side tables
        sideTable(13, G + 1, 5, mc("lantern[hanging=false,waterlogged=false]"));
        sideTable(13, G + 1, 10, mc("potted_fern"));
        sideTable(21, G + 1, 5, mc("potted_dead_bush"));
        // small cupboard against the west hall wall
        set(13, G + 1, 16, mc("spruce_planks"));
        set(13, G + 2, 16,
                facing(mc("spruce_trapdoor"), "east")
                .replace("]", ",half=bottom,open=true,powered=false,waterlogged=false]"));
        set(13, G + 3, 16, mc("dark_oak_planks"));
        // sconces along the hall walls
        sconces(12, G,     3, 26, "east", 5);
        // Only t=4 and t=9 fall before z=12 on the east hall wall; each sconce goes into the air
        // cell at x=21, against the wall at x=22.
        sconces(W - 13, G, 3, 12, "west", 5);
        // First-floor run: t=4, 10, 16 and 22 at y=9 on x=13; none of these z values meets a
        // doorway's transom.
        sconces(12, F1,    3, 26, "east", 6);
        // claw marks in the hall
        feature(FeatureType.MARK, 13, G + 2, 24, "CLAW:east:3");
        // feature() only records these marks; the grid itself is not changed.
        feature(FeatureType.MARK, W - 14, G + 8, 4, "CLAW:west:2");
        feature(FeatureType.MARK, 13, G + 3, 18, "CLAW:east:3");
        feature(FeatureType.SPOT, 15, G + 1, 6, "HALL");
    }

    /** A straight flight of north-facing stairs rising one block every two cells along z. */
    private void stairRun(int x0, int x1, int z0, int y0, int rise,
                          String wood, String fillBlock) {
        // Step k sits at y=y0+1+k, with a stair at z0+2k and a full block at z0+2k+1, and the
        // column under both is filled with fillBlock. Example: k=2 from y0=0 puts the stair and
        // the plank at y=3, at z0+4 and z0+5, with fill at y=1..2.
        for (int k = 0; k < rise; k++) {
            int y = y0 + 1 + k;
            for (int x = x0; x <= x1; x++) {
                set(x, y, z0 + 2 * k, stairs(wood, "north", false));
                set(x, y, z0 + 2 * k + 1, mc(wood + "_planks"));
                for (int yy = y0 + 1; yy < y; yy++) {
                    set(x, yy, z0 + 2 * k, fillBlock);
                    set(x, yy, z0 + 2 * k + 1, fillBlock);
                }
            }
        }
    }

    /** A one-block side table: a dark-oak fence carrying its lamp or plant. */
    private void sideTable(int x, int y, int z, String top) {
        set(x, y, z, mc("dark_oak_fence"));
        set(x, y + 1, z, top);
    }

    /**
     * Sconces along a wall run, one per {@code every} blocks.
     *
     * <p>{@code wall} is the wall's coordinate on the axis the sconce faces
     * along; {@code a..b} (exclusive) run along the wall. East/west facings put
     * {@code wall} on x and the run on z; north/south the reverse. A sconce is
     * only placed in air, against a backing that is neither air, door, pane
     * nor transom.
     */
    private void sconces(int wall, int y0, int a, int b, String face, int every) {
        // East/west sconces stand beside wall x, on the side step() gives, and the run goes along
        // z; north/south ones stand at z = wall ± 1 and run along x.
        boolean wallOnX = face.equals("east") || face.equals("west");
        int[] s = step(face);
        // Starts one past a and steps by every, never reaching b. Example: sconces(14, 0, 3, 11,
        // "south", 4) tries t=4 and t=8, at (4, 3, 13) and (8, 3, 13), with the backing at z=14.
        for (int t = a + 1; t < b; t += every) {
            int x = wallOnX ? wall + s[0] : t;
            int z = wallOnX ? t : wall + s[1];
            // Always three above the storey's floor: y=3 on the ground floor and y=9 on the first.
            int y = y0 + 3;
            String backing = at(wallOnX ? wall : x, y, wallOnX ? z : wall);
            // Target and backing are read when the call runs, so anything placed earlier wins, and
            // anything written later at that cell replaces the sconce.
            if (at(x, y, z).equals(AIR) && !backing.equals(AIR)
                    && !backing.contains("door") && !backing.contains("pane")
                    && !backing.contains("transom"))
                set(x, y, z, jh("gas_sconce[facing=" + face + ",lit=true,guttering=false]"));
        }
    }

    private void chandelier(int x, int y, int z) {
        set(x, y, z, jh("chandelier"));
    }

    /** Carpet a rectangle with a border colour; only air cells are covered. */
    private void carpet(int x0, int z0, int x1, int z1, int y,
                        String colour, String border) {
        // Cells already filled keep their block, so furniture placed before the call stays; the
        // perimeter of x0..x1, z0..z1 takes the border colour. Example: the study's carpet(5, 5,
        // 11, 12, ...) leaves the chair at (8, 7, 5) in place and edges the rug in brown.
        for (int x = x0; x <= x1; x++)
            for (int z = z0; z <= z1; z++) {
                if (!at(x, y, z).equals(AIR)) continue;
                boolean edge = x == x0 || x == x1 || z == z0 || z == z1;
                set(x, y, z, mc((edge ? border : colour) + "_carpet"));
            }
    }

    /** A chandelier at {@code y} hanging on a chain up to {@code yTop}. */
    private void chandelierOnChain(int x, int yTop, int y, int z) {
        // Chain fills y+1 up to yTop inclusive; when yTop <= y only the chandelier is written.
        for (int c = y + 1; c <= yTop; c++)
            set(x, c, z, mc("chain[axis=y,waterlogged=false]"));
        set(x, y, z, jh("chandelier"));
    }

    // ── a fireplace: brick chimney breast with a mantel ────────────────

    /**
     * A brick hearth with a campfire and mantel against wall {@code wallX},
     * centred on {@code zc}; the chimney column in the wall rises to y=21.
     */
    private void fireplace(int wallX, int y0, int zc, boolean mantelCandlestick) {
        // in points into the room: +1 for the west wall x=2, otherwise -1. Example: the parlour's
        // fireplace(2, 0, 8, false) builds the breast at x=3, z=6..10, y=1..5, a campfire at (3,
        // 1, 8) with air above it, mantel slabs at (4, 3, 6..10), candles at (4, 4, 6) and (4, 4,
        // 10), and the chimney at x=2, z=8, y=1..21.
        int in = wallX == 2 ? 1 : -1;
        int bx = wallX + in;
        for (int z = zc - 2; z <= zc + 2; z++)
            for (int y = y0 + 1; y <= y0 + 5; y++)
                set(bx, y, z, mc("bricks"));
        set(bx, y0 + 1, zc, mc("campfire[facing=" + (in > 0 ? "east" : "west")
                + ",lit=true,signal_fire=false,waterlogged=false]"));
        // the opening above the fire
        set(bx, y0 + 2, zc, AIR);
        // mantel shelf
        for (int z = zc - 2; z <= zc + 2; z++)
            set(bx + in, y0 + 3, z, slab("dark_oak", true));
        // With the flag set one candlestick stands at the centre, otherwise two candle groups
        // stand at the mantel's ends.
        if (mantelCandlestick) {
            set(bx + in, y0 + 4, zc, jh("brass_candlestick[facing="
                    + (in > 0 ? "east" : "west") + "]"));
        } else {
            set(bx + in, y0 + 4, zc - 2, mc("candle[candles=3,lit=true,waterlogged=false]"));
            set(bx + in, y0 + 4, zc + 2, mc("candle[candles=2,lit=true,waterlogged=false]"));
        }
        // the chimney column up through the wall
        for (int y = y0 + 1; y <= 21; y++)
            set(wallX, y, zc, mc("bricks"));
    }

    // ── the parlour ────────────────────────────────────────────────────

    private void parlour() {
        int y = G + 1;
        // The parlour hearth shares its chimney column at (2, z=8) with the study's fireplace
        // above and with the roof stack at (2, 8..9).
        fireplace(2, G, 8, false);
        // Laid before the chairs, so those later writes replace rug cells; the brown carpet at (7,
        // 1, 8) likewise overwrites the red centre.
        carpet(5, 5, 10, 11, y, "red", "brown");
        // chairs by the fire
        set(7, y, 8, mc("brown_carpet"));
        set(6, y, 7, stairs("spruce", "east", false));
        set(6, y, 9, stairs("spruce", "east", false));
        for (int x = 7; x <= 10; x++)
            set(x, y, 3, stairs("dark_oak", "south", false));
        sideTable(11, y, 4, mc("lantern[hanging=false,waterlogged=false]"));
        // bookcases against the front wall
        set(3, y, 3, mc("bookshelf"));
        set(3, y + 1, 3, mc("bookshelf"));
        set(4, y, 3, mc("bookshelf"));
        set(3, y, 13, mc("potted_red_tulip"));
        set(11, y, 13, mc("potted_fern"));
        // t=4 and t=8 land at z=13 against the cross wall; the door at x=6..7 in that wall lies
        // between them.
        sconces(14, G, 3, 11, "south", 4);
        feature(FeatureType.SPOT, 7, y, 7, "PARLOUR");
        // The chest is written right after; the feature only records where the loot sits.
        feature(FeatureType.LOOT, 4, y, 13, "parlour");
        set(4, y, 13, facing(mc("chest"), "south")
                .replace("]", ",type=single,waterlogged=false]"));
    }

    // ── the dining room ────────────────────────────────────────────────

    private void dining() {
        int y = G + 1;
        // Hearth centred at z=20, so its chimney column joins the roof stack at (2, 20..21).
        fireplace(2, G, 20, false);
        // long table with chairs
        for (int z = 17; z <= 23; z++) {
            set(7, y, z, slab("dark_oak", true));
            set(8, y, z, slab("dark_oak", true));
            // Chairs stand only at odd z, 17, 19, 21 and 23, on both sides of the table.
            if (z % 2 == 1) {
                set(6, y, z, stairs("dark_oak", "west", false));
                set(9, y, z, stairs("dark_oak", "east", false));
            }
        }
        set(8, y, 24, stairs("dark_oak", "north", false));
        // table dressing
        set(7, y + 1, 18, mc("candle[candles=3,lit=true,waterlogged=false]"));
        set(8, y + 1, 22, mc("candle[candles=4,lit=true,waterlogged=false]"));
        set(8, y + 1, 20, mc("flower_pot"));
        chandelier(7, G + 5, 20);
        // sideboard along the back wall
        for (int x = 5; x <= 9; x++)
            set(x, y, 26, x == 7 ? mc("barrel[facing=up,open=false]")
                    : stairs("spruce", "south", true));
        set(5, y + 1, 26, mc("candle[candles=1,lit=false,waterlogged=false]"));
        // Marks the barrel at x=7, the middle of the sideboard.
        feature(FeatureType.LOOT, 7, y, 26, "dining");
        // t=15, 19 and 23 at x=11; the dining door's cells at z=20..21 lie between them.
        sconces(12, G, 14, 26, "west", 4);
        feature(FeatureType.SPOT, 7, y, 15, "DINING");
    }

    // ── the consulting room ────────────────────────────────────────────

    private void consulting() {
        int y = G + 1;
        // desk and chair
        for (int x = 26; x <= 28; x++)
            set(x, y, 9, stairs("dark_oak", "south", true));
        set(27, y, 10, stairs("spruce", "north", false));
        set(26, y + 1, 9, mc("brewing_stand[has_bottle_0=true,has_bottle_1=false,has_bottle_2=true]"));
        set(28, y + 1, 9, mc("candle[candles=2,lit=true,waterlogged=false]"));
        // examination bed
        set(31, y, 5, mc("white_bed[facing=north,occupied=false,part=foot]"));
        set(31, y, 6, mc("white_bed[facing=north,occupied=false,part=head]"));
        // a shelf of medical books
        for (int x = 24; x <= 30; x++) {
            // x=26..27 lies in front of the door cut into the z=14 cross wall, so the shelf leaves
            // that passage open; of the rest, x=24 and x=30 (multiples of 3) are plain shelves and
            // the others chiseled.
            if (x == 26 || x == 27) continue; // the doorway
            set(x, y + 2, 13, slab("spruce", true));
            set(x, y, 13, (x % 3 == 0) ? mc("bookshelf")
                    : mc("chiseled_bookshelf[facing=south,slot_0_occupied=true,"
                      + "slot_1_occupied=false,slot_2_occupied=true,"
                      + "slot_3_occupied=false,slot_4_occupied=true,"
                      + "slot_5_occupied=true]"));
        }
        // skull and potted plant on the shelf
        set(25, y + 3, 13, mc("skeleton_skull[rotation=0]"));
        set(28, y + 3, 13, mc("potted_cactus"));
        set(30, y, 3, mc("water_cauldron[level=2]"));
        carpet(24, 4, 30, 8, y, "light_gray", "gray");
        // t=4, 8 and 12 at x=31 against the east outer wall; that wall's window spans only z=5..6,
        // so no backing is a pane.
        sconces(32, G, 3, 13, "west", 4);
        feature(FeatureType.LOOT, 23, y, 3, "consulting");
        set(23, y, 3, facing(mc("chest"), "north")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.SPOT, 27, y, 8, "HALL");
    }

    // ── the kitchen ────────────────────────────────────────────────────

    private void kitchen() {
        // Overwrites the oak floor of the room at x=23..31, z=15..26 with a stone checkerboard:
        // even x+z gets andesite, odd gets stone bricks.
        int y = G + 1;
        for (int x = 23; x <= 31; x++)
            for (int z = 15; z <= 26; z++)
                set(x, G, z, (x + z) % 2 == 0 ? mc("polished_andesite")
                        : mc("stone_bricks"));
        // range: furnaces and smoker along the east wall
        set(31, y, 18, facing(mc("furnace"), "west").replace("]", ",lit=true]"));
        set(31, y, 19, facing(mc("smoker"), "west").replace("]", ",lit=false]"));
        set(31, y, 20, facing(mc("furnace"), "west").replace("]", ",lit=false]"));
        // chimney breast above the range
        for (int z = 18; z <= 20; z++) {
            set(31, y + 1, z, mc("bricks"));
            set(31, y + 2, z, mc("bricks"));
        }
        // sink and work table
        set(31, y, 22, mc("water_cauldron[level=3]"));
        set(31, y, 23, mc("crafting_table"));
        // kitchen table
        for (int x = 27; x <= 28; x++)
            for (int z = 17; z <= 18; z++)
                set(x, y, z, slab("spruce", true));
        set(27, y + 1, 17, mc("cake[bites=2]"));
        set(26, y, 17, stairs("spruce", "west", false));              // stool
        // pantry barrels at the south end, one holding Poole's note
        set(23, y, 26, mc("barrel[facing=up,open=false]"));
        // A second barrel is stacked on this document barrel at y=2, and the loot barrel is the
        // one beside it at x=24.
        feature(FeatureType.DOCUMENT, 23, y, 26, "velnelio:poole_note");
        set(24, y, 26, mc("barrel[facing=up,open=false]"));
        feature(FeatureType.LOOT, 24, y, 26, "kitchen");
        set(23, y + 1, 26, mc("barrel[facing=up,open=false]"));
        set(30, y, 26, mc("composter[level=3]"));
        // shelf with a pot
        for (int x = 23; x <= 25; x++)
            set(x, y + 2, 15, slab("spruce", true));
        set(23, y + 3, 15, mc("decorated_pot[facing=south,cracked=false,waterlogged=false]"));
        // Facing north, which step() turns into z=15, the kitchen side of the z=14 cross wall.
        // t=23 finds the shelf slab at (23, 3, 15) and is skipped, leaving only t=27.
        sconces(14, G, 22, 31, "north", 4);
    }

    // ── the study ──────────────────────────────────────────────────────

    private void study() {
        int y = F1 + 1;
        // Candlestick variant; its chimney runs at (2, 7..21, 8), in the same column as the
        // parlour's.
        fireplace(2, F1, 8, true);
        // a wall of books, with the secret bookcase in it
        for (int x = 3; x <= 11; x++)
            for (int yy = F1 + 1; yy <= F1 + 5; yy++)
                set(x, yy, 14, yy == F1 + 5 ? WAINSCOT : mc("bookshelf"));
        set(5, y, 14, jh("secret_bookcase[facing=south,open=false]"));
        set(5, y + 1, 14, jh("secret_bookcase[facing=south,open=false]"));
        // the desk by the front windows
        for (int x = 7; x <= 9; x++)
            set(x, y, 4, stairs("dark_oak", "south", true));
        set(8, y, 5, stairs("spruce", "north", false));
        set(7, y + 1, 4, mc("candle[candles=1,lit=true,waterlogged=false]"));
        set(9, y + 1, 4, facing(mc("lectern"), "north")
                .replace("]", ",has_book=false,powered=false]"));
        // The lectern stands on the desk top, whose stairs are at y=7, so both the block and its
        // feature sit at y=8.
        feature(FeatureType.LECTERN, 9, y + 1, 4, "velnelio:treatise");
        set(10, y, 4, facing(mc("chest"), "north")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.LOOT, 10, y, 4, "study");
        // chair facing the fireplace
        set(6, y, 9, stairs("spruce", "east", false));
        carpet(5, 5, 11, 12, y, "green", "brown");
        sideTable(11, y, 12, mc("brewing_stand[has_bottle_0=true,has_bottle_1=false,has_bottle_2=true]"));
        // t=8 is skipped because its backing (12, 9, 8) is the transom of the study door; t=4 and
        // t=12 get sconces.
        sconces(12, F1, 3, 13, "west", 4);
        // DOCTOR carries no data, and a SPOT shares its cell.
        feature(FeatureType.DOCTOR, 8, y, 6, "");
        feature(FeatureType.SPOT, 8, y, 6, "STUDY");
        feature(FeatureType.SPOT, 6, y, 10, "STUDY");
        // broken glass on the floor
        feature(FeatureType.MARK, 4, y, 5, "GLASS:north:2");
        feature(FeatureType.MARK, 4, y, 12, "GLASS:east:3");
    }

    // ── the hidden room ────────────────────────────────────────────────

    private void hiddenRoom() {
        // Fills the space between the study's book wall at z=14 and the partition at z=20; among
        // the doors and walls placed here, its only opening is the secret bookcase at (5, 7..8,
        // 14). Unlike the MARK features elsewhere, the broken glass and claw marks here are real
        // blocks.
        int y = F1 + 1;
        // plank floor
        for (int x = 3; x <= 11; x++)
            for (int z = 15; z <= 19; z++)
                set(x, F1, z, mc("spruce_planks"));
        set(10, y, 18, mc("red_bed[facing=south,occupied=false,part=foot]"));
        set(10, y, 17, mc("red_bed[facing=south,occupied=false,part=head]"));
        set(3, y, 19, facing(mc("chest"), "east")
                .replace("]", ",type=single,waterlogged=false]"));
        // Two single chests side by side at z=19 face different ways: the east-facing one holds
        // LOOT, the south-facing one a DOCUMENT.
        feature(FeatureType.LOOT, 3, y, 19, "hidden_room");
        set(4, y, 19, facing(mc("chest"), "south")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.DOCUMENT, 4, y, 19, "velnelio:jekyll_will");
        // chair and a candle on a small table
        set(7, y, 19, stairs("spruce", "west", false));
        set(8, y, 16, stairs("spruce", "south", true));
        set(8, y + 1, 16, mc("candle[candles=1,lit=true,waterlogged=false]"));
        // signs of neglect and violence
        set(11, y + 3, 15, mc("cobweb"));
        set(3, y + 3, 19, mc("cobweb"));
        set(6, y, 17, jh("broken_glass[facing=east]"));
        set(11, y + 1, 19, jh("claw_marks[facing=west]"));
        set(3, y + 1, 16, jh("claw_marks[facing=east]"));
        set(9, y, 15, mc("brown_carpet"));                           // rug at the door
        set(4, y, 16, mc("barrel[facing=up,open=false]"));
        // A third document sits in a barrel by the west wall.
        feature(FeatureType.DOCUMENT, 4, y, 16, "velnelio:hyde_cheque");
    }

    // ── the doctor's bedroom ───────────────────────────────────────────

    private void bedroom() {
        int y = F1 + 1;
        set(5, y, 25, mc("blue_bed[facing=north,occupied=false,part=foot]"));
        set(5, y, 26, mc("blue_bed[facing=north,occupied=false,part=head]"));
        set(4, y, 26, stairs("dark_oak", "south", true));
        set(4, y + 1, 26, mc("candle[candles=1,lit=true,waterlogged=false]"));
        // wardrobe
        for (int x = 9; x <= 10; x++) {
            set(x, y, 21, mc("spruce_planks"));
            set(x, y + 1, 21, mc("spruce_planks"));
            set(x, y + 2, 21, mc("spruce_slab[type=bottom]"));
        }
        set(9, y, 22, mc("spruce_trapdoor[facing=north,half=bottom,open=true,powered=false,waterlogged=false]"));
        set(10, y, 22, mc("spruce_trapdoor[facing=north,half=bottom,open=true,powered=false,waterlogged=false]"));
        set(3, y, 22, jh("cheval_glass[facing=east]"));
        // Drawn after the bed, wardrobe and mirror, so those cells keep their blocks.
        carpet(5, 22, 9, 24, y, "light_blue", "blue");
        set(11, y, 26, facing(mc("chest"), "south")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.LOOT, 11, y, 26, "bedroom");
        // t=21 and t=24 at x=3, y=9; t=24's backing (2, 9, 24) is a window pane, so only t=21 gets
        // a sconce.
        sconces(2, F1, 20, 27, "east", 3);
        feature(FeatureType.SPOT, 7, y, 23, "BEDROOM");
    }

    // ── the library ────────────────────────────────────────────────────

    private void library() {
        // The only randomness in the plan: 9 z values times 4 heights give 36 calls to r(7), made
        // z by z and bottom to top, and a result of 0 swaps in a chiseled shelf. Reordering these
        // loops changes which cells vary for the same generator.
        int y = F1 + 1;

        // east wall: bookshelves, with some chiseled ones at random
        for (int z = 3; z <= 13; z++)
            for (int yy = F1 + 1; yy <= F1 + 4; yy++) {
                // z=5..6 stay free, across from the side-wall window at x=32, z=5..6.
                if (z == 5 || z == 6) continue; // the window
                set(W - 4, yy, z, r(7) == 0 ? mc("chiseled_bookshelf[facing=west,"
                        + "slot_0_occupied=true,slot_1_occupied=true,"
                        + "slot_2_occupied=false,slot_3_occupied=true,"
                        + "slot_4_occupied=false,slot_5_occupied=true]")
                        : mc("bookshelf"));
            }
        // A second shelf wall along z=13, four high, inside the library; the x=31 corner was
        // already covered by the east-wall loop.
        for (int x = 24; x <= 30; x++)
            for (int yy = F1 + 1; yy <= F1 + 4; yy++)
                set(x, yy, 13, mc("bookshelf"));
        set(30, y, 12, mc("ladder[facing=south,waterlogged=false]"));
        set(30, y + 1, 12, mc("ladder[facing=south,waterlogged=false]"));
        // reading table with two chairs
        for (int x = 26; x <= 28; x++)
            set(x, y, 8, slab("dark_oak", true));
        set(26, y, 7, stairs("spruce", "south", false));
        set(28, y, 9, stairs("spruce", "north", false));
        set(27, y + 1, 8, mc("candle[candles=3,lit=true,waterlogged=false]"));
        set(24, y, 4, facing(mc("lectern"), "east")
                .replace("]", ",has_book=false,powered=false]"));
        feature(FeatureType.LECTERN, 24, y, 4, "velnelio:lanyon_letter");
        set(30, y, 3, facing(mc("chest"), "west")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.LOOT, 30, y, 3, "library");
        // The table slabs at z=8 and the two chairs are set first, so the rug keeps them.
        carpet(24, 5, 29, 11, y, "purple", "black");
        // Hangs at y=11, under the first-floor ceiling.
        chandelier(27, F1 + 5, 8);
        feature(FeatureType.SPOT, 26, y, 6, "LIBRARY");
    }

    // ── the guest room ─────────────────────────────────────────────────

    private void guestRoom() {
        int y = F1 + 1;
        set(30, y, 16, mc("white_bed[facing=north,occupied=false,part=foot]"));
        set(30, y, 17, mc("white_bed[facing=north,occupied=false,part=head]"));
        set(28, y, 25, facing(mc("chest"), "north")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.LOOT, 28, y, 25, "guest_room");
        set(31, y, 21, mc("bookshelf"));
        set(31, y, 22, mc("bookshelf"));
        set(25, y, 26, mc("potted_birch_sapling"));
        carpet(25, 16, 29, 24, y, "orange", "brown");
        // t=15, 20 and 25; the guest door at z=24..25 has its transom at (22, 9, 25), so t=25 is
        // skipped.
        sconces(22, F1, 14, 26, "east", 5);
    }

    // ── roofs: two pitched roofs side by side ──────────────────────────

    private void roofs() {
        // two gabled roofs running along x, one over each half of the house,
        // with brick gable ends
        int base = ATTIC + 1;
        // Two gables side by side along z: rows z=1..14 and z=15..28, each 14 wide, so half = 7
        // and the pitch rises seven courses, from y=13 to y=19.
        int[][] bands = {{1, 14}, {15, 28}};
        // In each band the ridge replaces the top course with full tiles: y=19 at z=7 and 8 in
        // front, at z=21 and 22 behind.
        for (int[] b : bands) {
            int z0 = b[0], z1 = b[1];
            int half = (z1 - z0 + 1) / 2;
            // Course k puts north-facing stairs at z0+k and south-facing ones at z1-k across
            // x=1..33, one cell beyond each side wall; e.g. the front band's k=3 lays y=16 at z=4
            // and z=11.
            for (int k = 0; k < half; k++) {
                // Gable bricks at x=2 and x=32 fill the cells strictly between the two stairs of
                // each course, so the wall narrows to nothing at k=6.
                int y = base + k;
                for (int x = 1; x <= W - 2; x++) {
                    set(x, y, z0 + k, stairs(ROOF, "north", false));
                    set(x, y, z1 - k, stairs(ROOF, "south", false));
                }
                // gable ends
                for (int z = z0 + k + 1; z <= z1 - k - 1; z++) {
                    set(2, y, z, brick(2, y, z));
                    set(W - 3, y, z, brick(W - 3, y, z));
                }
            }
            // Only an odd band width leaves a middle row for a slab cap; both bands here are 14
            // wide, so this branch lays nothing.
            if ((z1 - z0 + 1) % 2 == 1)
                for (int x = 1; x <= W - 2; x++)
                    set(x, base + half, z0 + half,
                            mc("deepslate_tile_slab[type=bottom,waterlogged=false]"));
            // ridge
            for (int x = 1; x <= W - 2; x++) {
                set(x, base + half - 1, z0 + half - 1, mc("deepslate_tiles"));
                set(x, base + half - 1, z1 - half + 1, mc("deepslate_tiles"));
            }
        }
        // small windows in the gable ends
        for (int[] c : new int[][]{{10, 2}, {10, W - 3}, {23, 2}, {23, W - 3}})
            set(c[1], base + 3, c[0], PANE);
        // chimney stacks rising above the roof, with pots on top
        for (int[] c : new int[][]{{2, 8}, {2, 20}, {W - 3, 19}}) {
            // Each stack is two cells wide along z (z and z+1) and runs y=13..21 from the roof
            // base, with two pots at y=22; the first two sit over the fireplace chimneys at (2, 8)
            // and (2, 20).
            for (int y = base; y <= base + 8; y++) {
                set(c[0], y, c[1], mc("bricks"));
                set(c[0], y, c[1] + 1, mc("bricks"));
            }
            set(c[0], base + 9, c[1], mc("flower_pot"));
            set(c[0], base + 9, c[1] + 1, mc("flower_pot"));
        }
        // the kitchen chimney up through the east wall
        for (int y = G + 4; y <= F1 + 5; y++)
            set(W - 3, y, 19, mc("bricks"));
    }

    // ── the courtyard between house and laboratory ─────────────────────

    private void court() {
        // Runs after house(), so the brim at z=28 and the rear doors at z=27 are already in place.
        int y = G + 1;
        // low walls on both sides
        for (int z = 28; z <= 35; z++) {
            // Low walls three high at x=2 and x=32 along z=28..35, capped with slabs at y=4.
            for (int yy = G + 1; yy <= G + 3; yy++) {
                set(2, yy, z, labWall(2, yy, z));
                set(W - 3, yy, z, labWall(W - 3, yy, z));
            }
            set(2, G + 4, z, mc("stone_brick_slab[type=bottom,waterlogged=false]"));
            set(W - 3, G + 4, z, mc("stone_brick_slab[type=bottom,waterlogged=false]"));
        }
        // side gateways onto the paths
        for (int z = 31; z <= 32; z++) {
            // Gateways at z=31..32 open the side walls through their full height onto the paths at
            // x=1 and x=33.
            fill(2, G + 1, z, 2, G + 4, z, AIR);
            fill(W - 3, G + 1, z, W - 3, G + 4, z, AIR);
            set(2, G, z, mc("gravel"));
            set(W - 3, G, z, mc("gravel"));
            set(1, G, z, mc("gravel"));
            set(W - 2, G, z, mc("gravel"));
        }
        fill(1, G + 1, 31, 1, G + 4, 32, AIR);
        fill(W - 2, G + 1, 31, W - 2, G + 4, 32, AIR);
        // lawn with crossing gravel paths
        fill(2, G, 28, W - 3, G, 35, mc("grass_block[snowy=false]"));
        // Gravel strips at x=16..17 run the full lawn length, in line with the house's rear door
        // and the laboratory door, both at x=16..17.
        for (int z = 28; z <= 35; z++) {
            set(16, G, z, mc("gravel"));
            set(17, G, z, mc("gravel"));
        }
        // Cross path at z=31..32 joins the two side gateways.
        for (int x = 3; x <= W - 4; x++) {
            set(x, G, 31, mc("gravel"));
            set(x, G, 32, mc("gravel"));
        }
        // low hedges
        for (int x = 4; x <= 13; x++) {
            set(x, y, 29, mc("oak_leaves[distance=1,persistent=true,waterlogged=false]"));
            set(x, y, 34, mc("oak_leaves[distance=1,persistent=true,waterlogged=false]"));
            // The north-east hedge stops at x=25 (x up to 10), while the south-east one runs
            // x=21..30 and the west ones x=4..13.
            if (x + 15 <= 25)
                set(x + 15, y, 29, mc("oak_leaves[distance=1,persistent=true,waterlogged=false]"));
            set(x + 17, y, 34, mc("oak_leaves[distance=1,persistent=true,waterlogged=false]"));
        }
        // flowers
        for (int x : new int[]{6, 9, 24, 27}) {
            set(x, y, 33, (x % 2 == 0) ? mc("rose_bush[half=lower]")
                    : mc("peony[half=lower]"));
            set(x, y + 1, 33, (x % 2 == 0) ? mc("rose_bush[half=upper]")
                    : mc("peony[half=upper]"));
        }
        // lamp posts
        for (int x : new int[]{14, 19}) {
            set(x, y, 30, mc("dark_oak_fence"));
            set(x, y + 1, 30, mc("dark_oak_fence"));
            set(x, y + 2, 30, mc("lantern[hanging=false,waterlogged=false]"));
        }
        // garden bench
        set(10, y, 30, stairs("dark_oak", "north", false));
        set(11, y, 30, stairs("dark_oak", "north", false));
        set(9, y, 30, mc("dark_oak_trapdoor[facing=west,half=bottom,open=true,powered=false,waterlogged=false]"));
        set(12, y, 30, mc("dark_oak_trapdoor[facing=east,half=bottom,open=true,powered=false,waterlogged=false]"));
    }

    // ── the laboratory ─────────────────────────────────────────────────

    private void laboratory() {
        // ── enclosure ──────────────────────────────────────────────────
        for (int y = G + 1; y < LAB_ROOF; y++) {
            // Walls rise from y=1 to y=11, one below LAB_ROOF, because the flat roof takes y=12;
            // the north wall z=36 and south wall z=55 span x=4..30.
            for (int x = 4; x <= W - 5; x++) {
                set(x, y, 36, labWall(x, y, 36));
                set(x, y, 55, labWall(x, y, 55));
            }
            for (int z = 36; z <= 55; z++) {
                set(4, y, z, labWall(4, y, z));
                set(W - 5, y, z, labWall(W - 5, y, z));
            }
        }
        // pilasters at the corners and along the walls
        for (int[] c : new int[][] {{4, 36}, {W - 5, 36}, {4, 55},
                {W - 5, 55}})
            fill(c[0], G + 1, c[1], c[0], LAB_ROOF, c[1],
                    mc("polished_tuff"));
        // Pilasters at x=15 and x=18 flank the entrance door at x=16..17.
        for (int x : new int[] {10, 15, 18, 24}) {   // north wall
            fill(x, G + 1, 36, x, LAB_ROOF - 1, 36, mc("polished_tuff"));
        }
        for (int x : new int[] {10, 24}) {           // south wall
            fill(x, G + 1, 55, x, LAB_ROOF - 1, 55, mc("polished_tuff"));
        }
        for (int z : new int[] {41, 46, 51}) {       // east/west walls
            fill(4, G + 1, z, 4, LAB_ROOF - 1, z, mc("polished_tuff"));
            fill(W - 5, G + 1, z, W - 5, LAB_ROOF - 1, z,
                    mc("polished_tuff"));
        }
        // string course and course under the eave
        for (int x = 5; x <= W - 6; x++) {
            set(x, F1, 36, mc("polished_tuff"));
            set(x, LAB_ROOF - 1, 36, mc("polished_tuff"));
            set(x, LAB_ROOF - 1, 55, mc("polished_tuff"));
        }
        for (int z = 37; z <= 54; z++) {
            set(4, LAB_ROOF - 1, z, mc("polished_tuff"));
            set(W - 5, LAB_ROOF - 1, z, mc("polished_tuff"));
        }
        // barred upper windows
        for (int x : new int[]{7, 13, 21, 27}) {
            set(x, F1 + 1, 36, mc("iron_bars"));
            set(x, F1 + 2, 36, mc("iron_bars"));
            set(x, F1 + 3, 36, mc("chiseled_stone_bricks"));
        }
        // over the entrance
        set(16, G + 4, 36, mc("chiseled_stone_bricks"));
        set(17, G + 4, 36, mc("chiseled_stone_bricks"));
        // Canopy slabs at y=5 over x=15..18, on the court side at z=35.
        for (int x = 15; x <= 18; x++) {
            set(x, G + 5, 35, mc("deepslate_brick_slab[type=bottom,waterlogged=false]"));
        }
        set(14, G + 3, 35, jh("gas_sconce[facing=south,lit=true,guttering=false]"));
        set(19, G + 3, 35, jh("gas_sconce[facing=south,lit=true,guttering=false]"));

        // Floor for x=5..29, z=37..54: a position hash modulo 11 makes residue 0 cracked,
        // otherwise an andesite/stone-brick checker by x+z. Example: (13, 37) gives 91 + 481 = 572
        // = 52*11, cracked; (5, 37) gives 516 mod 11 = 10, and 42 is even, so andesite.
        for (int x = 5; x <= W - 6; x++)
            for (int z = 37; z <= 54; z++) {
                int n = Math.floorMod(x * 7 + z * 13, 11);
                set(x, G, z, n == 0 ? mc("cracked_stone_bricks")
                        : (x + z) % 2 == 0 ? mc("polished_andesite") : mc("stone_bricks"));
            }

        // flat roof
        for (int x = 4; x <= W - 5; x++)
            for (int z = 36; z <= 55; z++)
                set(x, LAB_ROOF, z, mc("polished_deepslate"));
        // eaves: upside-down stairs around the roof with a slab parapet
        for (int x = 4; x <= W - 5; x++) {
            set(x, LAB_ROOF, 35, mc("polished_deepslate_stairs[facing=north,half=top]"));
            set(x, LAB_ROOF, 56, mc("polished_deepslate_stairs[facing=south,half=top]"));
            set(x, LAB_ROOF + 1, 36,
                    mc("deepslate_brick_slab[type=bottom,waterlogged=false]"));
            set(x, LAB_ROOF + 1, 55,
                    mc("deepslate_brick_slab[type=bottom,waterlogged=false]"));
        }
        // Side eaves overhang at x=3 and x=31; the slab parapet sits on the walls at x=4 and x=30
        // at y=13.
        for (int z = 36; z <= 55; z++) {
            set(3, LAB_ROOF, z, mc("polished_deepslate_stairs[facing=east,half=top]"));
            set(W - 4, LAB_ROOF, z, mc("polished_deepslate_stairs[facing=west,half=top]"));
            set(4, LAB_ROOF + 1, z,
                    mc("deepslate_brick_slab[type=bottom,waterlogged=false]"));
            set(W - 5, LAB_ROOF + 1, z,
                    mc("deepslate_brick_slab[type=bottom,waterlogged=false]"));
        }
        // Runs after the flat roof, so its opening cuts into the deepslate just laid.
        roofLantern();

        // ── entrances, north and south ─────────────────────────────────
        doubleDoor(16, G + 1, 36, "north", "east", jh("laboratory_door"));
        set(15, G + 4, 36, mc("polished_tuff"));
        set(18, G + 4, 36, mc("polished_tuff"));
        doubleDoor(16, G + 1, 55, "north", "east", jh("laboratory_door"));

        // ── tiered benches of the old anatomy theatre ──────────────────
        for (int z = 39; z <= 45; z++) {
            set(7, G + 1, z, stairs("spruce", "west", false));
            set(6, G + 1, z, mc("spruce_planks"));
            set(6, G + 2, z, stairs("spruce", "west", false));
            set(5, G + 1, z, mc("spruce_planks"));
            set(5, G + 2, z, mc("spruce_planks"));
            set(5, G + 3, z, stairs("spruce", "west", false));
        }
        // timber frame over the theatre floor
        for (int[] p : new int[][]{{11, 40}, {23, 40}, {11, 44}, {23, 44}})
            fill(p[0], G + 1, p[1], p[0], G + 11, p[1], BEAM);
        // Tie beams along x at y=11 join the posts in pairs; the z beams below close the frame's
        // two ends.
        for (int x = 12; x <= 22; x++) {
            set(x, G + 11, 40, mc("stripped_dark_oak_log[axis=x]"));
            set(x, G + 11, 44, mc("stripped_dark_oak_log[axis=x]"));
        }
        for (int z = 41; z <= 43; z++) {
            set(11, G + 11, z, mc("stripped_dark_oak_log[axis=z]"));
            set(23, G + 11, z, mc("stripped_dark_oak_log[axis=z]"));
        }
        // east bench row
        for (int z = 41; z <= 45; z++) set(25, G + 1, z, stairs("spruce", "east", false));

        // chandeliers hanging on chains
        for (int[] c : new int[][] {{14, 41}, {20, 41}, {17, 43}})
            chandelierOnChain(c[0], F1 + 10, G + 9, c[1]);

        // the dissecting table
        for (int x = 15; x <= 18; x++)
            set(x, G + 1, 42, mc("smooth_stone_slab[type=top,waterlogged=false]"));
        set(15, G + 2, 42, mc("white_carpet"));
        set(16, G + 2, 42, mc("white_carpet"));
        set(17, G + 2, 42, mc("skeleton_skull[rotation=4]"));
        set(18, G + 2, 42, mc("candle[candles=3,lit=true,waterlogged=false]"));
        set(14, G + 1, 42, mc("decorated_pot[cracked=false,facing=north,waterlogged=false]"));
        set(19, G + 1, 41, mc("water_cauldron[level=2]"));

        // work bench along the north wall, with apparatus and a shelf above
        for (int x = 6; x <= 23; x++)
            if (x < 14 || x > 19) {
                set(x, G + 1, 37, stairs("spruce", "south", true));
                // As x steps by 1, 5x+3 mod 8 cycles through all eight residues because 5 is odd;
                // residue 7 has no case, so one bench cell in eight stays bare. Example: x=6 gives
                // 33 mod 8 = 1, a brewing stand; x=12 gives 63 mod 8 = 7, nothing.
                switch (Math.floorMod(x * 5 + 3, 8)) {
                    case 0, 4 -> set(x, G + 2, 37, jh("alembic[facing=north]"));
                    case 1 -> set(x, G + 2, 37, mc("brewing_stand[has_bottle_0=false,has_bottle_1=true,has_bottle_2=false]"));
                    case 2 -> set(x, G + 2, 37, mc("lightning_rod[facing=up,powered=false,waterlogged=false]"));
                    case 3 -> set(x, G + 2, 37, mc("candle[candles=2,lit=true,waterlogged=false]"));
                    case 5 -> set(x, G + 2, 37, mc("decorated_pot[cracked=false,facing=north,waterlogged=false]"));
                    case 6 -> set(x, G + 2, 37, mc("brewing_stand[has_bottle_0=true,has_bottle_1=false,has_bottle_2=true]"));
                }
                set(x, G + 3, 37, slab("spruce", true));  // shelf
                // 3x is divisible by 4 only when x is, so x=8, 12 and 20 get nothing on the shelf;
                // the rest take a flower pot at even x and an unlit candle at odd x.
                if (Math.floorMod(x * 3, 4) != 0)
                    set(x, G + 4, 37, ((x & 1) == 0) ? mc("flower_pot")
                            : mc("candle[candles=1,lit=false,waterlogged=false]"));
            }
        set(9, G + 1, 38, facing(mc("chest"), "north")
                .replace("]", ",type=single,waterlogged=false]"));
        // Three containers stand in front of the bench: a loot chest at x=9, a document barrel at
        // x=23 and a loot barrel at x=22.
        feature(FeatureType.LOOT, 9, G + 1, 38, "theatre");
        set(23, G + 1, 38, mc("barrel[facing=up,open=false]"));
        feature(FeatureType.DOCUMENT, 23, G + 1, 38, "velnelio:chemist_note");
        set(22, G + 1, 38, mc("barrel[facing=up,open=false]"));
        // The cauldron that follows replaces the bench stair at (8, 1, 37).
        feature(FeatureType.LOOT, 22, G + 1, 38, "theatre_store");
        set(8, G + 1, 37, mc("cauldron"));

        // storage: barrels along both side walls at the south end
        for (int z = 48; z <= 54; z++)
            for (int x : new int[]{5, 6, 28, 29})
                if ((x + z) % 3 != 0) {
                    set(x, G + 1, z, mc("barrel[facing=up,open=false]"));
                    // Skips cells where x+z is a multiple of 3 and stacks a second barrel on even
                    // z. Example: (5, 48) gives 53, so a barrel with another on top; (6, 48) gives
                    // 54, left empty.
                    if (z % 2 == 0) set(x, G + 2, z, mc("barrel[facing=up,open=false]"));
                }
        // Pairs here are {x, z}, all at y=1.
        for (int[] c : new int[][]{{8, 48}, {9, 49}, {25, 48}, {12, 47}})
            set(c[0], G + 1, c[1], mc("composter[level=7]"));
        // hay bales
        for (int[] c : new int[][]{{9, 48}, {8, 49}, {24, 47}})
            set(c[0], G + 1, c[1], mc("hay_block[axis=y]"));
        set(8, G + 2, 48, mc("hay_block[axis=x]"));
        set(25, G + 1, 49, mc("barrel[facing=up,open=true]"));
        set(13, G + 1, 47, mc("barrel[facing=north,open=false]"));
        set(9, G + 1, 52, mc("cobweb"));
        set(25, G + 4, 54, mc("cobweb"));
        // upper floor over the south end, with a railing at its edge
        for (int x = 5; x <= 29; x++) {
            // Upper floor at y=5 over z=47..54, with a fence along its north edge at y=6 for
            // x=5..26; x=27..29 stay open where the stair arrives.
            for (int z = 47; z <= 54; z++) set(x, G + 5, z, mc("spruce_planks"));
            if (x < 27) set(x, G + 6, 47, mc("spruce_fence"));
        }
        // stair up to the upper floor
        stairRun(27, 29, 37, G, GALLERY, "spruce", mc("spruce_planks"));
        // The stair climbs x=27..29 from y=1 at z=37 to y=5 at z=45, and its plank at z=46 meets
        // the floor at z=47. The side rail at x=26 starts at k=1, covering z=39..46, and follows
        // each step: k=4 fills y=1..5 at z=45..46 with a fence at y=6.
        for (int k = 1; k < 5; k++)
            for (int dz = 0; dz < 2; dz++) {
                int z = 37 + 2 * k + dz;
                for (int y = G + 1; y <= G + 1 + k; y++)
                    set(26, y, z, mc("spruce_planks"));
                set(26, G + 2 + k, z, mc("spruce_fence"));
            }
        // presses along the south wall of the upper floor
        for (int x : new int[]{5, 6, 7, 8, 9, 25, 26, 27, 28, 29}) {
            set(x, G + 6, 54, presses(x, "south"));
            set(x, G + 7, 54, presses(x + 3, "south"));
        }
        set(5, G + 6, 51, mc("barrel[facing=up,open=false]"));
        set(6, G + 6, 51, mc("composter[level=7]"));
        set(29, G + 6, 52, mc("barrel[facing=up,open=true]"));

        // ── the cabinet: a panelled room on the upper floor ────────────
        for (int y = F1; y < LAB_ROOF; y++) {
            // Panel walls from y=6 to y=11 close x=10..24, z=50..54 against the south wall, making
            // a room on the upper floor.
            for (int x = 10; x <= 24; x++) set(x, y, 50, PANEL);
            for (int z = 50; z <= 54; z++) {
                set(10, y, z, PANEL);
                set(24, y, z, PANEL);
            }
        }
        // Cabinet door at x=16..17 in the z=50 wall, its transom at y=8 between the two panes at
        // x=14 and x=19.
        doubleDoor(16, G + 6, 50, "north", "east", mc("dark_oak_door"));
        set(14, G + 8, 50, mc("glass_pane"));
        set(19, G + 8, 50, mc("glass_pane"));
        // Dark oak boards replace the spruce planks inside the cabinet.
        for (int x = 11; x <= 23; x++)
            for (int z = 51; z <= 54; z++) set(x, G + 5, z, FLOOR);
        set(17, G + 6, 54, jh("jekylls_cabinet[facing=south,drawer=true]"));
        // shelves and presses along the back wall
        set(16, G + 6, 54, mc("bookshelf"));
        set(18, G + 6, 54, mc("bookshelf"));
        set(16, G + 7, 54, mc("bookshelf"));
        set(18, G + 7, 54, mc("bookshelf"));
        set(17, G + 7, 54, jh("alembic[facing=south]"));
        // The upper row uses x+2, so each column combines two pattern values; x=11 below uses 5
        // and 6.
        for (int x : new int[]{12, 13, 14, 15, 19, 20, 21, 22}) {
            set(x, G + 6, 54, presses(x, "south"));
            set(x, G + 7, 54, presses(x + 2, "south"));
        }
        set(11, G + 6, 54, presses(5, "south"));
        set(11, G + 7, 54, presses(6, "south"));
        // barred windows in the south wall
        for (int x : new int[]{13, 17, 21}) {
            set(x, G + 8, 55, mc("iron_bars"));
            set(x, G + 9, 55, mc("iron_bars"));
        }
        set(23, G + 6, 54, jh("cheval_glass[facing=west]"));
        // fireplace against the west partition
        for (int z = 51; z <= 53; z++) {
            // Cabinet hearth: bricks at x=11, z=51..53 up to y=10 and mantel slabs at x=12, y=8;
            // the campfire and its opening are cut into the middle column right after.
            for (int y = G + 6; y <= G + 10; y++) set(11, y, z, mc("bricks"));
            set(12, G + 8, z, slab("dark_oak", true));
        }
        set(11, G + 6, 52, mc("campfire[facing=east,lit=true,signal_fire=false,waterlogged=false]"));
        set(11, G + 7, 52, AIR);                                     // opening above the fire
        set(12, G + 9, 52, mc("lantern[hanging=false,waterlogged=false]"));
        set(12, G + 9, 51, mc("candle[candles=2,lit=true,waterlogged=false]"));
        // chimney up through the roof
        for (int y = G + 6; y <= LAB_ROOF; y++) set(10, y, 52, mc("bricks"));
        // A 3x3 brick stack at y=13..15 above the flat roof around the flue at (10, 52), whose
        // column reaches y=12; the campfire then replaces the stack's top centre cell.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                for (int y = 13; y <= 15; y++)
                    set(10 + dx, y, 52 + dz, mc("bricks"));
        set(10, 15, 52, mc("campfire[facing=north,lit=true,signal_fire=false,waterlogged=false]"));    // smoke from the chimney

        set(14, G + 6, 52, stairs("dark_oak", "east", false));

        set(12, G + 6, 53, mc("decorated_pot[cracked=false,facing=east,waterlogged=false]"));
        sideTable(14, G + 6, 53, mc("flower_pot"));

        // small table with a chair
        set(20, G + 6, 53, slab("dark_oak", true));
        set(21, G + 6, 53, slab("dark_oak", true));
        set(20, G + 7, 53, mc("candle[candles=1,lit=true,waterlogged=false]"));

        set(21, G + 6, 52, stairs("dark_oak", "south", false));

        // work bench along the east partition
        for (int z = 51; z <= 53; z++)
            set(23, G + 6, z, stairs("dark_oak", "west", true));
        set(23, G + 7, 51, jh("alembic[facing=west]"));
        set(23, G + 7, 52, mc("brewing_stand[has_bottle_0=true,has_bottle_1=true,has_bottle_2=true]"));
        set(23, G + 7, 53, mc("candle[candles=2,lit=true,waterlogged=false]"));
        set(13, G + 6, 51, facing(mc("lectern"), "north")
                .replace("]", ",has_book=false,powered=false]"));
        // Like the other lecterns, the feature and the block share the cell.
        feature(FeatureType.LECTERN, 13, G + 6, 51, "velnelio:laboratory_journal");
        set(12, G + 6, 51, facing(mc("chest"), "north")
                .replace("]", ",type=single,waterlogged=false]"));
        feature(FeatureType.LOOT, 12, G + 6, 51, "cabinet");

        // The chair at (14, 6, 52), the side table at (14, 6, 53), the table slabs at x=20..21 and
        // the chair at (21, 6, 52) are set first, so the rug leaves them in place.
        carpet(14, 52, 21, 53, G + 6, "red", "black");

        // sconces along the side walls, only where there is room
        for (int z = 38; z <= 54; z += 5) {
            // Tried at z=38, 43, 48 and 53. On the west the sconce goes to y=4 when either y=3 or
            // y=4 is air, so at z=43 it sits above the top bench stair at (5, 3, 43).
            if (at(5, G + 3, z).equals(AIR) || at(5, G + 4, z).equals(AIR))
                set(5, G + 4, z, jh("gas_sconce[facing=east,lit=true,guttering=false]"));
            // East sconces go only where z>46, the storage end, at y=3; at z=48 the barrel stack
            // at x=29 fills y=1..2 and leaves y=3 free.
            if (z > 46 && at(W - 6, G + 3, z).equals(AIR))
                set(W - 6, G + 3, z, jh("gas_sconce[facing=west,lit=true,guttering=false]"));
        }
        // One sconce on the north face of each frame post, at z=39 or z=43, y=3.
        for (int[] p : new int[][]{{11, 40}, {23, 40}, {11, 44}, {23, 44}})
            set(p[0], G + 3, p[1] - 1, jh("gas_sconce[facing=south,lit=true,guttering=false]"));
        set(22, G + 8, 51, jh("gas_sconce[facing=north,lit=true,guttering=false]"));

        // Theatre and cabinet each get two spots, on the ground floor and at y=6 on the upper
        // floor.
        feature(FeatureType.SPOT, 17, G + 1, 39, "THEATRE");
        feature(FeatureType.SPOT, 20, G + 1, 49, "THEATRE");
        feature(FeatureType.SPOT, 17, G + 6, 52, "CABINET");
        feature(FeatureType.SPOT, 20, G + 6, 52, "CABINET");
        // spills, broken glass, claw marks and a snuffed candle
        feature(FeatureType.MARK, 15, G + 1, 40, "SPILL:north:1");
        feature(FeatureType.MARK, 21, G + 1, 38, "SPILL:east:1");
        feature(FeatureType.MARK, 19, G + 6, 51, "SPILL:south:2");
        feature(FeatureType.MARK, 13, G + 1, 45, "GLASS:west:2");
        feature(FeatureType.MARK, 19, G + 1, 47, "GLASS:north:3");
        feature(FeatureType.MARK, 12, G + 2, 40, "CLAW:east:2");
        feature(FeatureType.MARK, 15, G + 8, 54, "CLAW:south:3");
        feature(FeatureType.MARK, 22, G + 2, 44, "CLAW:west:3");
        feature(FeatureType.MARK, 11, G + 3, 43, "CANDLE_OUT:south:3");
    }

    /** A chiseled bookshelf facing {@code facing}, its slots filled by a pattern on {@code n}. */
    private static String presses(int n, String facing) {
        // Slot i is filled when 7n+5i is not a multiple of 3. That depends only on n mod 3, so
        // each call fills four slots and leaves two empty, there are three patterns in all, and
        // presses(n) equals presses(n+3). Example: n=5 gives 35, 40, 45, 50, 55, 60, so true,
        // true, false, true, true, false.
        StringBuilder sb = new StringBuilder(mc("chiseled_bookshelf")
                + "[facing=" + facing);
        for (int i = 0; i < 6; i++)
            sb.append(",slot_").append(i).append("_occupied=")
                    .append(Math.floorMod(n * 7 + i * 5, 3) != 0);
        return sb.append("]").toString();
    }

    /**
     * The glazed lantern on the laboratory roof: glass walls between deepslate
     * posts, a stepped copper roof with a glass top, and a lightning rod.
     */
    private void roofLantern() {
        // Lantern footprint x=12..22, z=38..45, around x=17, z=41, where the lightning rod ends
        // up.
        int x0 = 12, x1 = 22, z0 = 38, z1 = 45;
        int y = LAB_ROOF;
        // opening in the roof
        fill(x0 + 1, y, z0 + 1, x1 - 1, y, z1 - 1, AIR);
        // glazed walls with posts at the corners and centre lines
        for (int yy = y + 1; yy <= y + 2; yy++)
            for (int x = x0; x <= x1; x++)
                for (int z = z0; z <= z1; z++) {
                    // Only the ring of edge cells is written at y=13..14: corners and posts are
                    // deepslate, the rest panes. && binds tighter than ||, so posts stand at x=17
                    // on the z edges and at z=41 on the x edges. The inside keeps the air cleared
                    // by foundations(), over the roof opening at x=13..21, z=39..44.
                    boolean edgeX = x == x0 || x == x1;
                    boolean edgeZ = z == z0 || z == z1;
                    if (edgeX || edgeZ)
                        set(x, yy, z, edgeX && edgeZ ? mc("polished_deepslate")
                                : x == 17 || z == 41 && edgeX
                                        ? mc("polished_deepslate")
                                : PANE);
                }
        // stepped copper roof, glass on top
        String cu = "waxed_weathered_cut_copper";
        // Three courses at y=15..17, each inset one cell per side: k=0 covers x=12..22, z=38..45
        // and k=2 covers x=14..20, z=40..43. Corners get copper slabs, and edges get stairs facing
        // north at the low-z edge, south at high z, east at low x and west at high x; the inside
        // is air for k<2 and glass on top.
        for (int k = 0; k < 3; k++) {
            int ya = y + 3 + k;
            int ax = x0 + k, bx = x1 - k, az = z0 + k, bz = z1 - k;
            for (int x = ax; x <= bx; x++)
                for (int z = az; z <= bz; z++) {
                    boolean onX = x == ax || x == bx;
                    boolean onZ = z == az || z == bz;
                    if (onX && onZ)
                        set(x, ya, z, mc(cu + "_slab[type=bottom,waterlogged=false]"));
                    else if (onZ)
                        set(x, ya, z, mc(cu + "_stairs[facing="
                                + (z == az ? "north" : "south") + ",half=bottom]"));
                    else if (onX)
                        set(x, ya, z, mc(cu + "_stairs[facing="
                                + (x == ax ? "east" : "west") + ",half=bottom]"));
                    else if (k == 2)
                        set(x, ya, z, mc("glass"));
                    else
                        set(x, ya, z, AIR);
                }
        }
        set(17, y + 6, 41, mc("lightning_rod[facing=up,powered=false,waterlogged=false]"));
    }

    // ── the street behind the laboratory ───────────────────────────────

    private void street() {
        // cobbled street with a pair of lamp posts
        for (int x = 0; x <= W - 1; x++) {
            set(x, G, 56, mc("cobblestone"));
            set(x, G, 57, mc("cobblestone"));
            // Clears y=1..5 over both street rows for the full width, replacing the path footways
            // and the lab quad's z=56 edge; street() runs last, so nothing overwrites it
            // afterwards.
            fill(x, G + 1, 56, x, G + 5, 57, AIR);
        }
        set(9, G + 1, 57, mc("dark_oak_fence"));
        set(9, G + 2, 57, mc("dark_oak_fence"));
        set(9, G + 3, 57, mc("lantern[hanging=false,waterlogged=false]"));
        set(25, G + 1, 57, mc("dark_oak_fence"));
        set(25, G + 2, 57, mc("dark_oak_fence"));
        set(25, G + 3, 57, mc("lantern[hanging=false,waterlogged=false]"));
    }
}
