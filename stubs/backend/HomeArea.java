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
        // Menus by tag. A JSON array of tags (home head, user centre) gets an object keyed by tag;
        // one plain tag (the tab bar's "mainTab") gets that tag's list itself, as MainActivity
        // parses the result as a List<TabMenuInfo>. A tag the data file does not hold gets [].
        s.on("/api-container/app/resource/getMenuList", c -> {
            JsonObject menus = BackendStandIn.data("home").getAsJsonObject("menus");
            String tags = c.param("tags");
            if (tags != null && tags.trim().startsWith("[")) {
                JsonObject byTag = new JsonObject();
                for (JsonElement tag : JsonParser.parseString(tags).getAsJsonArray()) {
                    byTag.add(tag.getAsString(), menuList(menus, tag.getAsString()));
                }
                return BackendStandIn.ok(byTag);
            }
            return BackendStandIn.ok(menuList(menus, tags));
        });
        // The home menu icons (AppMenusView) and the home sections (HomeViewManager) read this list.
        s.on("/api-container/app/getNewMenuList", c ->
                BackendStandIn.ok(links(BackendStandIn.data("home").getAsJsonArray("newMenuList"))));
    }

    private static JsonArray menuList(JsonObject menus, String tag) {
        return tag != null && menus.has(tag) ? links(menus.getAsJsonArray(tag)) : new JsonArray();
    }

    /** A copy of the entries whose internalLink, written as an object in the data file, is sent as its JSON text. */
    private static JsonArray links(JsonArray entries) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            JsonElement link = entry.get("internalLink");
            if (link != null && link.isJsonObject()) {
                entry.addProperty("internalLink", link.toString());
            }
            out.add(entry);
        }
        return out;
    }
}
