// Stand-in for the Jedi data-model library's data-source base class (the story repository proxy extends it; no members are called).
package com.bytedance.jedi.model.i;

public class b {
}
