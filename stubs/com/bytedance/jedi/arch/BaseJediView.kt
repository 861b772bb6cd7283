// Stand-in for the Jedi MVI library (com.bytedance.jedi.arch): a view that subscribes to view models.
package com.bytedance.jedi.arch

interface BaseJediView
