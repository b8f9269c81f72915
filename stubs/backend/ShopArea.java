// Backend stand-in, shop area: Courses, purchase, orders, addresses, wallet and collect cards (issue 22). Orders stay unpaid; only a test's own call may mark one paid.
// Exact paths only; content from stubs/backend/data/shop.json, what a user makes in User.state("shop").
package backend;

final class ShopArea implements BackendStandIn.Area {

    @Override
    public void register(BackendStandIn s) {
    }
}
