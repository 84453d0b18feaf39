/*
 * An empty model class that carries only the bj1 annotation.
 */
package com.garvabex.secretvideorecorderhd.model;

import unnamed.bj1;

@bj1
public class Feedback {
}
