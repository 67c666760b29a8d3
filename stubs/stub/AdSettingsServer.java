package stub;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wrapper's ad-settings server (manifest WD_AD_SERVER). POST /settings with
 * {"openId": ...} answers that openId's settings from its own data (stubs/ad_settings.json, loaded
 * at construction) marked "free": false; an openId it does not hold gets {"free": true}.
 */
public class AdSettingsServer extends JsonServer {
    /**
     * openId → settings with AdBean's keys; tests may add their own.
     */
    public final Map<String, JSONObject> settings = new ConcurrentHashMap<>();

    public AdSettingsServer() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "ad_settings.json")), StandardCharsets.UTF_8));
        for (Iterator<String> openIds = data.keys(); openIds.hasNext(); ) {
            String openId = openIds.next();
            // Entries that are no objects, such as the file's note, are skipped.
            JSONObject entry = data.optJSONObject(openId);
            if (entry != null) {
                settings.put(openId, entry);
            }
        }
    }

    @Override
    protected JSONObject answer(String command, JSONObject body) throws Exception {
        if (!command.equals("settings")) {
            throw new IllegalArgumentException("unknown command " + command);
        }
        JSONObject entry = settings.get(body.getString("openId"));
        if (entry == null) {
            return new JSONObject().put("free", true);
        }
        return new JSONObject(entry.toString()).put("free", false);
    }
}
