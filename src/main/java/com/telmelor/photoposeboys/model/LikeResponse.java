package com.telmelor.photoposeboys.model;

/** A Like or DisLike answer: the same Status and Message as a registration's. */
public class LikeResponse extends RegisterResponse {
}
