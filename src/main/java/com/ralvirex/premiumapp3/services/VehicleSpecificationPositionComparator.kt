/*
 * Orders two vehicle specifications by ascending position. A negative result means the first comes
 * earlier.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.services.data.VehicleSpecification

internal val vehicleSpecificationPositionComparator: (VehicleSpecification, VehicleSpecification) -> Int =
  { first, second ->
    first.position.compareTo(second.position)
  }
