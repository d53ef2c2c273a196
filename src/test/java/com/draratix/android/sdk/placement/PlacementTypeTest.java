/*
 * Checks that PlacementType.Companion.fromString matches names regardless of letter case and
 * throws IllegalArgumentException for an unknown or empty name.
 */
package com.draratix.android.sdk.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PlacementTypeTest
{
	@Test
	public void fromStringIgnoresCaseAndRefusesUnknownNames()
	{
		assertEquals(PlacementType.REWARDED, PlacementType.Companion.fromString("rewarded"));
		// Mixed case, with the underscore kept, still matches NOT_INITIALIZED.
		assertEquals(PlacementType.NOT_INITIALIZED, PlacementType.Companion.fromString("Not_Initialized"));
		assertThrows(IllegalArgumentException.class, () -> PlacementType.Companion.fromString("banner"));
		assertThrows(IllegalArgumentException.class, () -> PlacementType.Companion.fromString(""));
	}
}
