/*
 * A screen Module that is built from a team record; its constructor keeps nothing.
 */
package HD.crossservice;

import engineModule.Module;

public class TeamInfoScreen extends Module {
	public TeamInfoScreen(ServerTeamData data){
	}
}
