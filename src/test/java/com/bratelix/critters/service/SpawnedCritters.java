package com.bratelix.critters.service;

import com.bratelix.critters.animation.CritterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The critters a service keeps, oldest first, leaving out those collected.
 */
public final class SpawnedCritters {

	public static List<CritterView> of(CrawlingCrittersService service) {
		List<CritterView> critters = new ArrayList<CritterView>();
		// A TreeMap sorts by key, which gives the oldest-first order.
		for (WeakReference<CritterView> critter : new TreeMap<Long, WeakReference<CritterView>>(service.critters).values()) {
			if (critter.get() != null) {
				critters.add(critter.get());
			}
		}
		return critters;
	}

	// A critter the garbage collector took: its entry stays, its reference is cleared.
	public static void addCollected(CrawlingCrittersService service) {
		// Key 0 sorts this entry first.
		service.critters.put(0L, new WeakReference<CritterView>(null));
	}
}
