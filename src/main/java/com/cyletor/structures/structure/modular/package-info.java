@NullMarked
package com.cyletor.structures.structure.modular;

import org.jspecify.annotations.NullMarked;
