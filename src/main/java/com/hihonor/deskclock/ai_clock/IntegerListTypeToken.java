/*
 * Gives Gson the full generic type ArrayList<Integer> for deserialising lists.
 */
package com.hihonor.deskclock.ai_clock;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {}
