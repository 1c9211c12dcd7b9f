package com.velnelio.network;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side store of the last Jekyll screen payload.
 */
public final class ClientJekyll {

	private ClientJekyll() {
	}

	private static String line = "";
	@Nullable
	private static JekyllScreenPayload current;
	private static long receivedAt;

	/** Stores the packet; an empty {@code line} keeps the previous one. */
	public static void receive(JekyllScreenPayload p) {
		// The server sends an empty line to mean "no change", so the last text stays on screen.
		if (!p.line().isEmpty()) {
			line = p.line();
		}
		current = p;
		// Wall-clock time in milliseconds, compared in fresh().
		receivedAt = System.currentTimeMillis();
	}

	@Nullable
	public static JekyllScreenPayload current() {
		return current;
	}

	public static String line() {
		return line;
	}

	/**
	 * Whether a payload is stored and arrived within the last five seconds.
	 */
	public static boolean fresh() {
		// After 5000 ms without a new payload, the stored payload counts as stale.
		return current != null && System.currentTimeMillis() - receivedAt < 5000;
	}

	/** Forgets the stored payload and line. */
	public static void clear() {
		current = null;
		line = "";
	}
}
