// Stand-in for DataFixerUpper's DataResult: a result, or none when the codec failed.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(Optional<R> result) {
}
