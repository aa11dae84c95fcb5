/*
 * One BinaryFunction class that serves several callbacks, chosen by kind; only kind 8 is handled,
 * and any other kind throws.
 */
package lambdas;

import coroutine.CombinedContext;
import coroutine.ExecutionContext;

import elements.Element;

import errors.UnmatchedBranchException;

import functions.BinaryFunction;

/**
 * One class serves several context callbacks; kind selects which step apply runs.
 */
public final class ContextLambda implements BinaryFunction {
    public final int kind;

    public ContextLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object first, Object second) {
        switch (kind) {
            case 8:
                // Fold step of combining contexts: the element replaces any of the same key.
                Element element = (Element) second;
                // Removing the key first and then adding drops any older element of that key and
                // puts the new one last: folding B onto (A, older B) gives (A, B).
                return CombinedContext.plus(((ExecutionContext) first).minusKey(element.getKey()), element);
            default:
                throw new UnmatchedBranchException();
        }
    }
}
