// Stand-in for the Jedi MVI library (com.bytedance.jedi.arch): the marker interface of a view model's state.
package com.bytedance.jedi.arch

interface ab
