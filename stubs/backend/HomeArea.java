// Backend stand-in, home area: The main shell (issue 18): start config, home, tab and user-centre menus with the app's own routes, home content.
// Exact paths only; content from stubs/backend/data/home.json, what a user makes in User.state("home").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class HomeArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
        s.on("/api-container/app/resource/getMenuList", c -> {
            // An empty menu under each tag asked for.
            JsonObject menus = new JsonObject();
            String tags = c.param("tags");
            if (tags != null && tags.trim().startsWith("[")) {
                for (JsonElement tag : JsonParser.parseString(tags).getAsJsonArray()) {
                    menus.add(tag.getAsString(), new JsonArray());
                }
            }
            return BackendStandIn.ok(menus);
        });
    }
}
