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
}
