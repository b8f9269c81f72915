// Backend stand-in, ai area: AI Q&A, photo search, composition correction, paper analysis and spoken dialogue (issue 20). Results a server would compute by AI answer "service not available".
// Exact paths only; content from stubs/backend/data/ai.json, what a user makes in User.state("ai").
package backend;

final class AiArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
