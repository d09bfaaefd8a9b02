/*
 * Assembles the HTML page a WebView shows for article content. getHtml wraps the content in a
 * stylesheet from getCss and appends four inline scripts: one lazy-loads images, one defines a
 * resize function, one opens a tapped image through a custom-scheme navigation, and one shows
 * images narrower than the screen at their natural width. The scripts expect each img to carry its
 * real address in an xsrc attribute; the lazy loader copies it into src, and the touch and width
 * scripts read it. Every method builds a new string by concatenation and inserts its arguments
 * unescaped.
 */
package com.ixnefen.app.toutiao.utils;

/**
 *  WebView html 拼装Util.
 */
public class WebUtils {

    /**
     *  解析html图片大小超出屏幕宽度的解析问题.
     */
    public static String getResizeImages(int width) {
        // Defines ResizeImages, which caps each img at the given width while keeping its
        // proportions. It checks the inline style width first and then the width attribute. For
        // example, with width 360, an image styled 720 by 400 becomes 360 by 400 × 360/720 = 200.
        // An image whose style width or attribute width is 0 becomes a square, width by width.
        // Defining the function runs nothing; resizing happens only when ResizeImages() is called.
        return " <script type=\"text/javascript\">\n" +
                "     function ResizeImages(){\n" +
                "       var myimg, oldwidth , oldheight;\n" +
                "       var maxwidth = " + width + ";\n" +
                "       var a = document.getElementsByTagName('img');\n" +
                "\n" +
                "       for (i = 0; i < a.length; i++) {\n" +

                "            myimg = a[i];\n" +

                "            if (parseFloat(myimg.style.width) > maxwidth) {\n" +

                "                 oldwidth = parseFloat(myimg.style.width);\n" +
                "                 oldheight = parseFloat(myimg.style.height);\n" +
                "                 myimg.style.width = maxwidth;\n" +
                "                 myimg.style.height = oldheight * (maxwidth / oldwidth);\n" +
                "\n" +
                "            }else if (myimg.width > maxwidth) {\n" +
                "\n" +
                "                 oldwidth = myimg.width;\n" +
                "                 oldheight = myimg.height;\n" +
                "                 myimg.width = maxwidth;\n" +
                "                 myimg.height = oldheight * (maxwidth / oldwidth);\n" +
                "            }else if (parseFloat(myimg.style.width) == 0 || myimg.width == 0) {\n" +
                "                 myimg.style.width = maxwidth;\n" +
                "                 myimg.style.height = maxwidth;\n" +
                "                myimg.width = maxwidth;\n" +
                "                 myimg.height = maxwidth;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "       }\n" +
                "     }\n" +
                "\n" +
                "     </script>";
    }


    /**
     *  图片的scroll,提升加载速度.
     */
    public static String getScrollScript() {
        // Lazy-loads images. scrollLoad reads the attribute named by options.src, xSrc by default;
        // HTML attribute names are case-insensitive, so this matches xsrc. For each image whose
        // top or bottom edge lies strictly between the scroll offset and that offset plus the
        // viewport height, it copies that value into src. The bottom edge is computed with
        // getStyle, which reads the inline style and falls back to the computed style. Each call
        // also replaces window.onscroll so that scrolling reruns the check, and the page calls
        // scrollLoad on load and on every touchstart.
        return "   <script type=\"text/javascript\">\n" +
                "\n" +
                "     var scrollLoad = (function (options) {\n" +

                "       var defaults = (arguments.length == 0) ? { src: 'xSrc', time: 300} :" +
                " { src: options.src || 'xSrc', time:options.time ||300};\n" +

                "       var camelize = function (s) {\n" +

                "         return s.replace(/-(\\\\w)/g, function (strMatch, p1) {\n" +

                "           return p1.toUpperCase();\n" +

                "           });\n" +

                "           };\n" +

                "           this.getStyle = function (element, property) {\n" +

                "             if (arguments.length != 2) return false;\n" +

                "             var value = element.style[camelize(property)];\n" +

                "             if (!value) {\n" +

                "                 if (document.defaultView && document.defaultView.getComputedStyle) {\n" +

                "                     var css = document.defaultView.getComputedStyle(element, null);\n" +

                "                     value = css ? css.getPropertyValue(property) : null;\n" +

                "                 } else if (element.currentStyle) {\n" +

                "                     value = element.currentStyle[camelize(property)];\n" +

                "                 }\n" +

                "             }\n" +

                "             return value == 'auto' ? '' : value;\n" +

                "         };\n" +

                "         var _init = function () {\n" +

                "             var offsetPage = window.pageYOffset ? window.pageYOffset : window.document.documentElement.scrollTop,\n" +

                "            offsetWindow = offsetPage + Number(window.innerHeight ? window.innerHeight :\n" +

                "              document.documentElement.clientHeight),\n" +

                "             docImg = document.images,\n" +

                "             _len = docImg.length;\n" +

                "            if (!_len) return false;\n" +

                "             if (!_len) return false;\n" +

                "             for (var i = 0; i < _len; i++) {\n" +

                "                 var attrSrc = docImg[i].getAttribute(defaults.src),\n" +

                "                 o = docImg[i], tag = o.nodeName.toLowerCase();\n" +

                "                 if (o) {\n" +

                "                    postPage = o.getBoundingClientRect().top + window.document.documentElement.scrollTop + window.document.body.scrollTop; postWindow = postPage + Number(this.getStyle(o, 'height').replace('px', ''));\n" +

                "                     if ((postPage > offsetPage && postPage < offsetWindow) || (postWindow > offsetPage && postWindow < offsetWindow)) {\n" +

                "                       if (tag === \"img\" && attrSrc !== null) {\n" +

                "                           o.setAttribute('src', attrSrc);\n" +

                "                       }\n" +

                "                       o = null;\n" +

                "                   }\n" +

                "               }\n" +

                "          };\n" +

                "           window.onscroll = function () {\n" +

                "                   _init();\n" +

                "           }\n" +

                "       };\n" +

                "       return _init();\n" +

                "     });\n" +

                "      window.onload=function(){scrollLoad();};\n" +

                "       window.ontouchstart=function(){           scrollLoad()       }" +

                "     </script>\n";
    }

    /**
     *  比屏幕窄的图片按原始宽度显示.
     */
    public static String getImageScript(){
    	// Once the content is parsed, each img gets a temporary Image loaded from its xsrc. When
    	// that image loads, an img whose natural width is below the document's client width is set
    	// to that width with auto height, so small images are not stretched. The immediately
    	// invoked function captures i separately for each asynchronous onload.
    	return "<script type=text/javascript>\n" +
    			"    var imageList = document.querySelectorAll('img');\n" +
    			"    var screenWidth = document.documentElement.clientWidth;\n" +
    			"    for(i=0;i<imageList.length;i++)\n" +
    			"    {\n" +
    			"    (function(i){\n" +
    			"        var tempImage = new Image();\n" +
    			"        tempImage.onload = function(){\n" +
    			"        var imageNaturalWidth = tempImage.naturalWidth;\n" +
    			"        if(parseFloat(imageNaturalWidth) < parseFloat(screenWidth))\n" +
    			"        {\n" +
    			"            imageList[i].style.width = imageNaturalWidth;\n" +
    			"               imageList[i].style.width = imageNaturalWidth;\n" +
    			"               imageList[i].height = 'auto';\n" +
    			"               imageList[i].style.height = 'auto';\n" +
    			"           }\n" +
    			"        tempImage = null;\n" +
    			"        };\n" +
    			"        tempImage.src = imageList[i].getAttribute('xsrc');\n" +
    			"    })(i);\n" +
    			"    }\n" +
    			"\n" +
    			"   </script>\n" +
    			"\n";
    }

    /**
     *  正文样式, themes为1时为夜间配色.
     */
    public static String getCss(String word,int themes,int sizes) {
        // A themes value of 1 selects the night palette, which adds a #333333 page background and
        // #999999 text for paragraphs and headings; any other value gives the day sheet. In both
        // sheets, word becomes the first font family with sans-serif as the fallback and sizes is
        // the font size in pixels. Images are centred and capped at 100% width with auto height,
        // table rows inside paragraphs are hidden, and video fills the width.
        if  (themes==1){
            return "<style type =\"text/css\">\n" +
                    "body  {font-family:"+ word +" ,sans-serif !important; line-height:1  !important ; font-size:"+ sizes +"px  !important; color: #686868 !important;background-color:#333333;}\n" +
                    "p,h1,h2,h3,h4{font-size:"+sizes+"px;line-height:1.5; letter-spacing:1;margin-right:8px;margin-left: 8px;text-align:justify;color:#999999}\n" +
                    "p img,h1 img,h2 img,h3 img,h4 img{margin-left:auto;margin-right:auto;display:block;max-width:100%;height:auto !important;position:relative;margin-bottom:18px;line-height:1;}\n" +
                    "p img:last-child{margin-bottom:18px;}\n" +
                    "img{margin-left:auto;margin-right:auto;display:block;max-width:100%;height:auto !important;position:relative;margin-bottom:18px;line-height:1;}\n" +
                    "p tr{display:none;}\n" +
                    "video{width:100% !important;height:auto !important;overflow:hidden;display:block;}\n" +
                    "</style>\n";
        }else {
            // The day sheet keeps the default page background, lets paragraphs inherit the body's
            // #686868 text colour, and also makes h1 inline.
            return "<style type =\"text/css\">\n" +
                    "body  {font-family:"+ word +" ,sans-serif !important; line-height:1  !important ; font-size:"+ sizes +"px  !important; color: #686868 !important;}\n" +
                    "p,h1,h2,h3,h4{font-size:"+sizes+"px;line-height:1.5; letter-spacing:1;margin-right:8px;margin-left: 8px;text-align:justify;}\n" +
                    "p img,h1 img,h2 img,h3 img,h4 img{margin-left:auto;margin-right:auto;display:block;max-width:100%;height:auto !important;position:relative;margin-bottom:18px;line-height:1;}\n" +
                    "p img:last-child{margin-bottom:18px;}\n" +
                    "img{margin-left:auto;margin-right:auto;display:block;max-width:100%;height:auto !important;position:relative;margin-bottom:18px;line-height:1;}\n" +
                    "p tr{display:none;}\n" +
                    "h1{display:inline !important;}\n" +
                    "video{width:100% !important;height:auto !important;overflow:hidden;display:block;}\n" +
                    "</style>\n";
        }
    }

    /**
     * width goes only to getResizeImages, and word, themes and sizes go only to getCss. content is
     * inserted as raw HTML between the stylesheet and the scripts.
     */
    public static String getHtml(String content,int width,String word,int themes,int sizes) {
        // The head loads the Roboto web font from Google Fonts and sets three global YR_App
        // variables for page scripts. The scripts come after the content because the touch and
        // width scripts look up img elements once, as they are parsed, and would find none if
        // placed earlier.
        return "<html>\n" +
                "     <head>\n" +
                "<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n" +
                "<script>var YR_App_N = 'toutiao'; var YR_App_S = 'android'; var YR_App_V = 120;</script>\n" +
                "     </head>\n" +
                "     <body>\n"
                + getCss(word,themes,sizes)
                + content +
                "\n" + getScrollScript() + "\n" +
                getResizeImages(width) +
                "\n" + getTouchScript() + "\n" +
                getImageScript() +
                "     </body>\n" +
                "     </html>";
    }

    /**
     *  图片点击script.
     */
    public static String getTouchScript() {
        // Gives each img a touch state t: 1 on touchstart and 2 on touchmove. A touchend after a
        // move is ignored. Otherwise all xsrc values are joined with ';' (a single image's value
        // is used alone), the tapped image's index is found by matching its xsrc, and the page
        // navigates to a custom-scheme address carrying the URL-encoded list and the index. For
        // images a, b and c, tapping b sends "a;b;c" encoded with currentIndex 1, taken from a
        // for-in key. Every img needs an xsrc attribute: the loop reads its nodeValue directly,
        // and a missing attribute throws, leaving later images without listeners.
        return "   <script type=\"text/javascript\">\n" +
                "     var imgList = document.getElementsByTagName('img');\n" +
                "     var imgs = [];\n" +
                "     for (var i = 0, t = imgList.length; i < t; i++) {\n" +

                "        imgList[i].t = 0;\n" +
                "         imgs.push(imgList[i].attributes.xsrc.nodeValue);\n" +
                "         imgList[i].addEventListener('touchstart',  function(ev){\n" +
                "           this.t = 1;\n" +
                "           }, false);\n" +
                "           imgList[i].addEventListener('touchmove',  function(ev){\n" +
                "              this.t = 2;\n" +
                "               }, false);\n" +
                "                imgList[i].addEventListener('touchend', function(ev){\n" +
                "                    if (this.t === 2) {\n" +
                "                        return false;\n" +
                "                          } else {\n" +
                "                              this.t = 0;\n" +
                "                               if (imgs.length > 1) {\n" +
                "                                  var imageUrls = imgs.join(';');\n" +
                "                                    } else {\n" +
                "                                        var imageUrls = imgs[0];\n" +
                "                                         }\n" +
                "                                          var currentIndex = 0;\n" +
                "                                            for (var k in imgs) {\n" +
                "                                                if (imgs[k] === this.attributes.xsrc.nodeValue) {\n" +
                "                                                   currentIndex = k;\n" +
                "                                                    break;\n" +
                "                                                      }\n" +
                "                                                       }\n" +
                "                                                       imageUrls = encodeURIComponent(imageUrls);\n" +
                "                                                        window.location.href = 'showproductimage://?imageUrls='+imageUrls+'&currentIndex='+currentIndex;\n" +
                "\t\t\t\t\t\t\t                            rentIndex=+currentIndex;\n" +
                "                                                         }\n" +
                "                                                         }, false);\n" +
                "                                                         }\n" +
                "     </script>\n";
    }

}
