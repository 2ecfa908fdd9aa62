package com.lorvelia.tianeye.arch;

/**
 * Marks a page that reports its own page cycle (e.g. with an event sent when it is destroyed).
 */
public interface IPageCycle {
}
