package com.iflytek.elpmobile.study.room.home.utils;

/**
 * Implementation of logical &quot;OR&quot; operator
 */
public final class OrPredicate implements CollectionUtils2.Predicate {
    /**
     * The first predicate to evaluate
     */
    public final CollectionUtils2.Predicate first;
    /**
     * The second predicate to evaluate
     */
    public final CollectionUtils2.Predicate second;

    /**
     * @param predicate1 the first predicate
     * @param predicate2 the second predicate
     */
    public OrPredicate(CollectionUtils2.Predicate predicate1, CollectionUtils2.Predicate predicate2) {
        // Both operands are final, so the pair is fixed at construction. Evaluation is left to
        // PredicateUtils.evaluateOr.
        first = predicate1;
        second = predicate2;
    }

    /**
     * Evaluates this <code>OrPredicate</code> based on the given argument.
     *
     * @param object the Object to evaluate
     * @return the result of the evaluation
     */
    @Override
    public final boolean evaluate(Object object) {
        return PredicateUtils.evaluateOr(first, second, object);
    }

	/**
	 * Chaining passes this instance to PredicateUtils as the first operand. It never changes first
	 * or second.
	 */
	@Override
	public CollectionUtils2.Predicate and(CollectionUtils2.Predicate paramPredicate) {
		return PredicateUtils.and(this, paramPredicate);
	}

	@Override
	public CollectionUtils2.Predicate or(CollectionUtils2.Predicate paramPredicate) {
		return PredicateUtils.or(this, paramPredicate);
	}
}
