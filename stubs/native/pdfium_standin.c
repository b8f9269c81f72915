/*
 * Stand-in for the PDF library's native parts (libmodpdfium.so, libjniPdfium.so) that the app
 * downloads as pdfSo.zip and loads with System.load (pocket PdfLibManager). The PDF view stand-in
 * (stubs/com/github/barteksc/pdfviewer) renders with the platform's PdfRenderer, so these libraries
 * only have to load: they export nothing. build.sh builds both from this file and zips them as the
 * package the backend stand-in serves.
 */
