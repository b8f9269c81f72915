// Backend stand-in, rooms area: Class rooms: live, playback, recorded, big class, AI class (issue 23). A room login answers a room for the user; no teacher joins.
// Exact paths only; content from stubs/backend/data/rooms.json, what a user makes in User.state("rooms").
package backend;

final class RoomsArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
