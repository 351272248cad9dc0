/*
 * Empty open base class with no members, which other types can extend.
 */
package com.elvibex.base

open class BaseItem {
}
