// Backend stand-in, launcher area: App update, download queue, launcher hand-off and process communication (issue 25).
// Exact paths only; content from stubs/backend/data/launcher.json, what a user makes in User.state("launcher").
package backend;

final class LauncherArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
