package com.weldeza.sports.ads;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
	private final static CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	
	public static int count() {
		return listeners.size();
	}
	
	public static Listener getListener(int index) {
		return listeners.get(index);
	}

	public static void addEventListener(Listener listener) {
		listeners.add(listener);
	}

	/** Told when the game SDK's account state changes. */
	public interface Listener {
	}

	/** Told when the account state is refreshed after a sign-in. */
	public interface RefreshListener extends Listener {
	}
}
