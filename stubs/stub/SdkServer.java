/*
 * Answers init and antiState with code 4003 when appId is not in apps; antiState for an unlisted
 * package gives state 10 and duration 0, and every other command gets only code 0.
 */
package stub;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform SDK's server (init result, statistics, order reports, anti-addiction).
 * It keeps every request (JsonServer.received) and answers from its own data: the apps it knows,
 * a crash notice per app, the anti-addiction state per package.
 */
public class SdkServer extends JsonServer {
    public final Set<String> apps = new HashSet<>();
    /**
     * appId → {"type": int, "text": String}, handed out with that app's init result.
     */
    public final Map<String, JSONObject> crashNotices = new HashMap<>();
    /**
     * packageName → {"state": int, "duration": long ms}, the answer to that package's
     * anti-addiction check; a package not in it is an adult (10) with no duration.
     */
    public final Map<String, JSONObject> antiStates = new HashMap<>();

    @Override
    protected JSONObject answer(String command, JSONObject body) throws Exception {
        if (command.equals("init")) {
            String appId = body.getString("appId");
            if (!apps.contains(appId)) {
                return new JSONObject().put("code", 4003).put("msg", "unknown appId " + appId);
            }
            return new JSONObject().put("code", 0).putOpt("crashNotice", crashNotices.get(appId));
        }
        if (command.equals("antiState")) {
            if (!apps.contains(body.getString("appId"))) {
                return new JSONObject().put("code", 4003).put("msg", "unknown appId " + body.getString("appId"));
            }
            JSONObject state = antiStates.get(body.getString("packageName"));
            return new JSONObject().put("code", 0).put("state", state == null ? 10 : state.getInt("state"))
                    .put("duration", state == null ? 0 : state.getLong("duration"));
        }
        return new JSONObject().put("code", 0);
    }
}
