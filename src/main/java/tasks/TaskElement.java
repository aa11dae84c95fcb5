package tasks;

import elements.Element;

/**
 * The context element that marks a task.
 */
public class TaskElement extends Element {
}
