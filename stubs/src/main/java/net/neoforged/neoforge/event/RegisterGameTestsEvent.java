// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

/** Fired on the mod bus to collect the classes holding game tests. */
public class RegisterGameTestsEvent extends Event {
    private final List<Class<?>> holders = new ArrayList<>();

    public void register(Class<?> holder) { holders.add(holder); }

    public List<Class<?>> getHolders() { return holders; }
}
