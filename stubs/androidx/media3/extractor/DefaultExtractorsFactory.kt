// Stand-in for Media3's DefaultExtractorsFactory; there is nothing to extract here.
package androidx.media3.extractor

/**
 * Creates no extractors; Media3's returns one per supported container.
 */
class DefaultExtractorsFactory
