/*
 * Fabric client entry point that hands client-side setup to LegendaryDungeonsClient.init when the
 * client initializes.
 */
package zalvizo.pp_legendarydungeons;

import net.fabricmc.api.ClientModInitializer;

public final class ProfessorPorkersLegendaryDungeonsClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		LegendaryDungeonsClient.init();
	}

}
