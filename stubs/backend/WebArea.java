// Backend stand-in, web area: Web containers, the JS bridge's calls, uploads, telemetry and skins (issue 24).
// Exact paths only; content from stubs/backend/data/web.json, what a user makes in User.state("web").
package backend;

final class WebArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
