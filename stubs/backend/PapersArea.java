// Backend stand-in, papers area: Error book, exam reports, papers, knowledge cards, study route and self-learning (issue 21).
// Exact paths only; content from stubs/backend/data/papers.json, what a user makes in User.state("papers").
package backend;

final class PapersArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
